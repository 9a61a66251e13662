package com.seldefen.sdk.modules.verifind.ui.photos

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.seldefen.sdk.R
import com.seldefen.sdk.core.SeldeFenParams
import com.seldefen.sdk.core.Themer
import com.seldefen.sdk.core.UiConfig
import com.seldefen.sdk.core.networking.Result
import com.seldefen.sdk.data.models.verifind.PhotoResponse
import com.seldefen.sdk.data.models.verifind.VerifindRequest
import com.seldefen.sdk.databinding.FragmentEnvironmentBinding
import com.seldefen.sdk.modules.verifind.RequestFailedDialog
import com.seldefen.sdk.modules.verifind.VerifindViewModel
import com.seldefen.sdk.modules.verifind.utility.Constants
import com.seldefen.sdk.ui.permissions.guards.CameraPermissionsGuard
import java.io.File
import photos.AddressSubmitAction
import photos.EnvironmentSubmitAction
import photos.PhotoResponseLogger

/**
 * Last step of the address verification: a photo of the surroundings on the back camera; submit
 * uploads it with the selfie and the building photo.
 */
class EnvironmentFragment : BasePhotoCaptureFragment(R.layout.fragment_environment) {
    private lateinit var binding: FragmentEnvironmentBinding
    private lateinit var verifindViewModel: VerifindViewModel

    val seldeFenParams: SeldeFenParams
        get() = seldeFenActivity.seldeFenParams

    fun isVerifind4d(): Boolean =
        (arguments?.getSerializable(Constants.VERIFIND_REQUEST) as VerifindRequest?)?.isVerifind4d == true

    fun isForWorkflow(): Boolean = arguments?.getBoolean(Constants.EXTRA_FLAG_IS_FOR_WORKFLOW) == true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)!!
        binding = FragmentEnvironmentBinding.bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        verifindViewModel = ViewModelProvider(this)[VerifindViewModel::class.java]

        binding.cameraImage.visibility = View.GONE
        binding.submitBtn.visibility = View.GONE
        binding.takePhotoBtn.setOnClickListener { takePhotoUseMediaStore() }
        binding.reTakePhotoBtn.setOnClickListener { showCamera(true) }
        binding.backButton.setOnClickListener {
            if (isAdded) requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        CameraPermissionsGuard(seldeFenActivity).wrap { startCamera() }
    }

    private fun startCamera() {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())
        val preview = Preview.Builder().build()
        preview.setSurfaceProvider(binding.preview.surfaceProvider)
        imageCapture = ImageCapture.Builder().setTargetRotation(Surface.ROTATION_0).build()
        cameraProviderFuture.addListener({
            try {
                val cameraProvider = cameraProviderFuture.get()
                cameraProvider.unbindAll()
                cameraProvider.bindToLifecycle(this, CameraSelector.DEFAULT_BACK_CAMERA, preview, imageCapture)
            } catch (ex: Exception) {
                seldeFenActivity.backend?.logException(ex, "cameraProvider.bindToLifecycle()")
            }
        }, ContextCompat.getMainExecutor(requireContext()))
    }

    /** Switches between the live preview (take) and the photo taken (retake, submit). */
    private fun showCamera(camera: Boolean) {
        binding.preview.visibility = if (camera) View.VISIBLE else View.GONE
        binding.takePhotoBtn.visibility = if (camera) View.VISIBLE else View.GONE
        binding.cameraImage.visibility = if (camera) View.GONE else View.VISIBLE
        binding.reTakePhotoBtn.visibility = if (camera) View.GONE else View.VISIBLE
        binding.submitBtn.visibility = if (camera) View.GONE else View.VISIBLE
    }

    override fun setGalleryThumbnail(uri: Uri) {
        hideLoading()
        enableCaptureBtn()
        seldeFenActivity.runOnUiThread {
            showCamera(false)
            binding.cameraImage.setImageURI(uri)
            binding.submitBtn.setOnClickListener { submitPhotos(File(uri.path!!)) }
        }
    }

    private fun submitPhotos(environment: File) {
        val selfie = File(arguments?.getString("VERIFIND_SELFIE_URI").orEmpty())
        val building = File(arguments?.getString("VERIFIND_BUILDING_URI").orEmpty())
        binding.submitBtn.isEnabled = false
        verifindViewModel.uploadPhotos(
            "Bearer ${clientSession.token}", verifindId, selfie, building, environment
        ) { onUploadResult(it, environment) }
    }

    private fun onUploadResult(result: Result<PhotoResponse?>, environment: File) {
        when (result) {
            is Result.Loading -> if (result.isLoading) showLoading() else hideLoading()
            is Result.Failure -> {
                binding.submitBtn.isEnabled = true
                RequestFailedDialog(result.exception.localizedMessage ?: "") { submitPhotos(environment) }
                    .apply { isCancelable = false }
                    .show(childFragmentManager, RequestFailedDialog::class.simpleName)
            }
            is Result.Success -> result.data?.let {
                PhotoResponseLogger(it).invoke()
                EnvironmentSubmitAction(this, it, AddressSubmitAction(this, it)).invoke()
            }
        }
    }

    override fun enableCaptureBtn() {
        binding.takePhotoBtn.post { binding.takePhotoBtn.isEnabled = true }
    }

    override fun disableCaptureBtn() {
        binding.takePhotoBtn.post { binding.takePhotoBtn.isEnabled = false }
    }

    override fun showLoading() {
        if (isAdded) requireActivity().runOnUiThread { binding.loadingProgress.visibility = View.VISIBLE }
    }

    override fun hideLoading() {
        if (isAdded) requireActivity().runOnUiThread { binding.loadingProgress.visibility = View.INVISIBLE }
    }

    override fun applyTheme(uiConfig: UiConfig) {
        Themer.stylePrimaryButton(binding.takePhotoBtn, uiConfig)
        Themer.stylePrimaryButton(binding.submitBtn, uiConfig)
        Themer.styleProgressBar(binding.seekBar, uiConfig)
        Themer.styleSecondaryButton(binding.reTakePhotoBtn, uiConfig)
    }
}
