/*
 * Runs a back-camera CameraX preview with a photo capture use case, shows the saved photo and
 * forwards its path to the next page. onCreateView binds the layout, then onViewCreated creates
 * the provider future and capture executor before the permission guard calls startCamera, which
 * binds the preview and imageCapture once the provider is ready. The take button starts the
 * inherited media store capture, and setGalleryThumbnail receives the saved URI, swaps the preview
 * for the image and arms the submit button. captureState, switched between TAKE and RETAKE,
 * decides which of the take and retake buttons is visible.
 */
package com.seldefen.sdk.modules.verifind.ui.photos

import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.button.MaterialButton
import com.google.common.util.concurrent.ListenableFuture
import com.seldefen.sdk.R
import com.seldefen.sdk.core.Themer
import com.seldefen.sdk.core.UiConfig
import com.seldefen.sdk.core.util.addFragmentPage
import com.seldefen.sdk.databinding.FragmentBackgroundImageBinding
import com.seldefen.sdk.ui.permissions.guards.CameraPermissionsGuard
import java.util.concurrent.Executors

class BackgroundImageFragment :
    BasePhotoCaptureFragment(R.layout.fragment_background_image) {

    lateinit var binding: FragmentBackgroundImageBinding
    private lateinit var cameraProviderFuture: ListenableFuture<ProcessCameraProvider>
    private lateinit var cameraSelector: CameraSelector
    /**
     * Starts as TAKE so only the take button shows; showPhotoPreview sets RETAKE and
     * onRetakeClicked sets it back.
     */
    private var captureState = CaptureState.TAKE

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Binding is assigned here, before any listener, theme or state handler reads it; the !!
        // assumes the super call returned a view.
        binding = FragmentBackgroundImageBinding.bind(view!!)
        return view
    }

    override fun onFragmentStackChanged(topFragment: Fragment) {
        super.onFragmentStackChanged(topFragment)
        // Re-enables the take button whenever the fragment stack changes while this fragment is
        // attached, and exceptions are only printed.
        try {
            if (isAdded) {
                binding.takePhotoBtn.isEnabled = true
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun showLoading() {
        requireActivity().runOnUiThread { showProgress() }
    }

    override fun hideLoading() {
        // Returns early when detached, because requireActivity throws when there is no host
        // activity.
        if (!isAdded) return
        requireActivity().runOnUiThread { hideProgress() }
    }

    private fun onBackClicked(view: View) {
        if (isAdded) {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }

    private fun onTakePhotoClicked(view: View) {
        takePhotoUseMediaStore()
    }

    private fun onRetakeClicked(view: View) {
        // Restores the live preview and hides the captured image and submit button so a new shot
        // can be taken.
        binding.preview.visibility = View.VISIBLE
        binding.submitBtn.visibility = View.GONE
        binding.cameraImage.visibility = View.GONE
        captureState = CaptureState.TAKE
        updateButtonVisibility()
    }

    private fun onSubmitClicked(arguments: Bundle?, imageUri: Uri, it: View) {
        val activity = seldeFenActivity
        val environmentFragment = EnvironmentFragment()

        // Add the Uri of the saved image
        arguments?.putString("VERIFIND_BUILDING_URI", imageUri.path)

        // Bundle arguments received and those we just added are set to our next fragment
        environmentFragment.arguments = arguments
        // The bundle is the one captured by setupSubmitButton, so the new key goes into this
        // fragment's own arguments, which become EnvironmentFragment's arguments; when it is null,
        // EnvironmentFragment gets no arguments.
        addFragmentPage(activity, environmentFragment)
    }

    override fun applyTheme(uiConfig: UiConfig) {
        Themer.stylePrimaryButton(binding.takePhotoBtn, uiConfig)
        Themer.stylePrimaryButton(binding.submitBtn, uiConfig)
        Themer.styleProgressBar(binding.seekBar, uiConfig)
        Themer.styleSecondaryButton(binding.reTakePhotoBtn, uiConfig)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Initialize camera provider future
        cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())

        // Set default camera selector to back camera
        cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA

        // Executor used for image capture
        imgCaptureExecutor = Executors.newSingleThreadExecutor()

        // The captured image and submit button stay hidden until a photo is saved.
        binding.cameraImage.visibility = View.GONE
        binding.submitBtn.visibility = View.GONE

        binding.takePhotoBtn.setOnClickListener(::onTakePhotoClicked)
        binding.reTakePhotoBtn.setOnClickListener(::onRetakeClicked)
        binding.backButton.setOnClickListener(::onBackClicked)

        val guard = CameraPermissionsGuard(seldeFenActivity)
        guard.wrap { startCamera() }
    }

    fun startCamera() {
        val previewUseCase = Preview.Builder().build()
        previewUseCase.setSurfaceProvider(binding.preview.surfaceProvider)
        // The listener runs on the main executor once the future completes, so the get() in
        // bindUseCases does not block.
        cameraProviderFuture.addListener(
            { bindUseCases(previewUseCase) },
            ContextCompat.getMainExecutor(requireContext())
        )
    }

    private fun bindUseCases(preview: Preview) {
        val cameraProvider = cameraProviderFuture.get()

        // A fresh capture use case is stored in the inherited imageCapture field, with rotation
        // fixed at ROTATION_0 rather than following the display.
        imageCapture = ImageCapture.Builder()
            .setTargetRotation(Surface.ROTATION_0)
            .build()

        try {
            // unbindAll clears use cases from any earlier bind before binding again, and the
            // camera then follows this fragment's lifecycle.
            cameraProvider.unbindAll()
            cameraProvider.bindToLifecycle(
                this, cameraSelector, preview, imageCapture
            )
        } catch (ex: Exception) {
            // A binding failure is logged and, when a backend exists, reported to it instead of
            // being rethrown.
            Log.d(TAG, "Use case binding failed")

            val backend = seldeFenActivity.backend
            backend?.logException(ex, "cameraProvider.bindToLifecycle()")
        }
    }

    override fun setGalleryThumbnail(uri: Uri) {
        hideLoading()
        enableCaptureBtn()
        // Reading binding into a local before posting makes the UI-thread block use the binding
        // present at this call.
        val currentBinding = binding
        seldeFenActivity.runOnUiThread { showPhotoPreview(currentBinding, uri) }
    }

    private fun showPhotoPreview(
        binding: FragmentBackgroundImageBinding,
        imageUri: Uri,
    ) {
        binding.cameraImage.visibility = View.VISIBLE
        binding.preview.visibility = View.GONE
        binding.submitBtn.visibility = View.VISIBLE

        binding.takePhotoBtn.text = getString(R.string.retake_photo)
        captureState = CaptureState.RETAKE

        updateButtonVisibility()

        binding.cameraImage.setImageURI(imageUri)
        // The dimension is read as pixels in a float and truncated to an int for setPadding,
        // applied equally on all four sides.
        val padding = resources.getDimension(R.dimen.dimen8).toInt()
        binding.cameraImage.setPadding(padding, padding, padding, padding)

        // The submit listener is replaced on each preview, so it carries the latest saved URI.
        setupSubmitButton(imageUri)
    }

    private fun updateButtonVisibility() {
        // TAKE shows only the take button; any other state shows only the retake button.
        binding.takePhotoBtn.visibility = if (captureState == CaptureState.TAKE) View.VISIBLE else View.GONE
        binding.reTakePhotoBtn.visibility = if (captureState == CaptureState.TAKE) View.GONE else View.VISIBLE
    }

    private fun setupSubmitButton(imageUri: Uri) {
        val arguments = this.arguments
        binding.submitBtn.setOnClickListener { onSubmitClicked(arguments, imageUri, it) }
    }

    private fun showProgress() {
        binding.loadingProgress.visibility = View.VISIBLE
    }

    private fun hideProgress() {
        // INVISIBLE keeps the progress view's layout space, unlike GONE.
        binding.loadingProgress.visibility = View.INVISIBLE
    }

    private fun enableButton(button: MaterialButton) {
        button.isEnabled = true
    }

    private fun disableButton(button: MaterialButton) {
        button.isEnabled = false
    }

    override fun enableCaptureBtn() {
        val button = binding.takePhotoBtn
        // post defers the change to the UI thread queue, so these methods may be called from any
        // thread.
        button.post { enableButton(button) }
    }

    override fun disableCaptureBtn() {
        val button = binding.takePhotoBtn
        button.post { disableButton(button) }
    }

    companion object {
        private const val TAG = "BackgroundImageFragment"
    }
}
