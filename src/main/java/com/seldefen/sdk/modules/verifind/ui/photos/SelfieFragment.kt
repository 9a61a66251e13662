/*
 * Runs the selfie capture screen, which has two modes: a front-camera preview with a take button,
 * and a review of the saved photo with retake and submit buttons. onViewCreated wires the buttons
 * and starts the camera through the permission guard. startCamera builds the use cases, and
 * bindCameraUseCases binds them once the provider future completes. When a save finishes,
 * setGalleryThumbnail switches to review, and captureState decides which capture button shows.
 * Submit opens a BackgroundImageFragment carrying the photo's path.
 */
package com.seldefen.sdk.modules.verifind.ui.photos

import android.content.Context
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
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.google.android.material.button.MaterialButton
import com.google.common.util.concurrent.ListenableFuture
import com.seldefen.sdk.R
import com.seldefen.sdk.core.Themer
import com.seldefen.sdk.core.UiConfig
import com.seldefen.sdk.core.logging.Logg
import com.seldefen.sdk.core.util.addFragmentPage
import com.seldefen.sdk.databinding.FragmentSelfieBinding
import com.seldefen.sdk.ui.permissions.guards.CameraPermissionsGuard

class SelfieFragment : BasePhotoCaptureFragment(R.layout.fragment_selfie) {
    /**
     * Starts in TAKE to match the layout set in onViewCreated; showCapturedImage sets RETAKE and
     * onRetakeClicked sets it back.
     */
    private var captureState: CaptureState = CaptureState.TAKE
    private lateinit var cameraSelector: CameraSelector
    private lateinit var cameraProviderFuture: ListenableFuture<ProcessCameraProvider>
    private lateinit var binding: FragmentSelfieBinding

    override fun onAttach(context: Context) {
        super.onAttach(context)

        verifindModule?.onStartPhotoSession()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The !! requires the base class to return the inflated layout, so a null view throws
        // here. Every other view method reads binding, so none may run before this.
        val view = super.onCreateView(inflater, container, savedInstanceState)!!
        binding = FragmentSelfieBinding.bind(view)
        return view
    }

    override fun applyTheme(uiConfig: UiConfig) {
        Themer.stylePrimaryButton(binding.takePhotoBtn, uiConfig)
        Themer.stylePrimaryButton(binding.submitBtn, uiConfig)
        Themer.styleProgressBar(binding.seekBar, uiConfig)
        Themer.styleSecondaryButton(binding.reTakePhotoBtn, uiConfig)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Hides the image and submit button so the screen opens in take mode, showing only the
        // live preview and the take button.
        binding.cameraImage.visibility = View.GONE
        binding.submitBtn.visibility = View.GONE

        binding.takePhotoBtn.setOnClickListener { onTakePhotoClicked() }
        binding.reTakePhotoBtn.setOnClickListener { onRetakeClicked() }
        binding.backButton.setOnClickListener { onBackClicked() }

        // Start camera.
        val cameraGuard = CameraPermissionsGuard(seldeFenActivity)
        cameraGuard.wrap {
            startCamera()
        }
    }

    override fun onFragmentStackChanged(topFragment: Fragment) {
        super.onFragmentStackChanged(topFragment)

        // Runs for whichever fragment is now on top, not only this one, and re-enables the take
        // button while this fragment is added. An exception, such as reading binding before
        // onCreateView has set it, is printed and ignored.
        try {
            if (this.isAdded) {
                binding.takePhotoBtn.isEnabled = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * SelfieFragmentTakePhotoCallback calls this after a save. runOnUiThread puts the view switch
     * on the main thread whatever thread calls in.
     */
    override fun setGalleryThumbnail(uri: Uri) {
        hideLoading()
        enableCaptureBtn()

        seldeFenActivity.runOnUiThread { showCapturedImage(uri) }
    }

    private fun startCamera() {
        cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())

        // Setup preview UI object.
        val preview = Preview.Builder().build()
        preview.setSurfaceProvider(binding.preview.surfaceProvider)

        // imageCapture is a base-class property and is replaced on each startCamera call. Its
        // rotation is fixed at ROTATION_0 rather than following the display.
        imageCapture = ImageCapture.Builder()
            .setTargetRotation(Surface.ROTATION_0)
            .build()

        // The listener runs on the main executor only after the future completes, so get() in
        // bindCameraUseCases returns without blocking.
        cameraProviderFuture.addListener(
            { bindCameraUseCases(this@SelfieFragment, preview) },
            ContextCompat.getMainExecutor(seldeFenActivity)
        )
    }

    private fun showLoadingProgress(selfieFragment: SelfieFragment) {
        selfieFragment.binding.loadingProgress.visibility = View.VISIBLE
    }

    override fun showLoading() {
        // requireActivity throws once the fragment is detached, so the isAdded check turns the
        // call into a no-op.
        if (this.isAdded) {
            requireActivity().runOnUiThread { showLoadingProgress(this) }
        }
    }

    private fun hideLoadingProgress(selfieFragment: SelfieFragment) {
        selfieFragment.binding.loadingProgress.visibility = View.INVISIBLE
    }

    override fun hideLoading() {
        if (this.isAdded) {
            requireActivity().runOnUiThread { hideLoadingProgress(this) }
        }
    }

    private fun enableButton(button: MaterialButton) {
        button.isEnabled = true
    }

    override fun enableCaptureBtn() {
        // post queues the change on the button's UI thread, so this can be called from any thread.
        with(binding.takePhotoBtn) { post { enableButton(this) } }
    }

    private fun disableButton(button: MaterialButton) {
        button.isEnabled = false
    }

    override fun disableCaptureBtn() {
        with(binding.takePhotoBtn) { post { disableButton(this) } }
    }

    /**
     * Enters review mode with dimen8 padding around the image. Each capture replaces the previous
     * submit listener with one bound to the new uri.
     */
    private fun showCapturedImage(uri: Uri) {
        binding.cameraImage.visibility = View.VISIBLE
        binding.preview.visibility = View.GONE
        binding.submitBtn.visibility = View.VISIBLE

        captureState = CaptureState.RETAKE
        updateCaptureButtons()

        binding.cameraImage.setImageURI(uri)
        val paddingPx = resources.getDimension(R.dimen.dimen8).toInt()
        binding.cameraImage.setPadding(paddingPx, paddingPx, paddingPx, paddingPx)
        setSubmitAction(uri)
    }

    private fun updateCaptureButtons() {
        val isTakeState = captureState == CaptureState.TAKE
        binding.takePhotoBtn.isVisible = isTakeState
        binding.reTakePhotoBtn.isVisible = !isTakeState
    }

    private fun setSubmitAction(uri: Uri) {
        // Keeps a reference to the current arguments bundle, and onSubmitClicked later writes into
        // that same bundle.
        val arguments = arguments

        binding.submitBtn.setOnClickListener { view -> onSubmitClicked(this, arguments, uri, view) }
    }

    private fun onTakePhotoClicked() {
        takePhotoUseMediaStore()
    }

    private fun onBackClicked() {
        if (this.isAdded) {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }

    /**
     * Makes no camera call; the use cases bound earlier stay bound, so the preview view is simply
     * shown again.
     */
    private fun onRetakeClicked() {
        binding.run {
            preview.visibility = View.VISIBLE
            submitBtn.visibility = View.GONE
            cameraImage.visibility = View.GONE
        }
        captureState = CaptureState.TAKE
        updateCaptureButtons()
    }

    companion object {
        // Binds the camera use cases to the fragment's lifecycle.
        private fun bindCameraUseCases(selfieFragment: SelfieFragment, preview: Preview) {
            val cameraProvider = selfieFragment.cameraProviderFuture.get()

            // Set up what camera selector we want to use.
            // Default to the front camera.
            selfieFragment.cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA

            // Unbind any previously bound use cases.
            try {
                // Clearing earlier bindings lets startCamera run again, for example after the view
                // is recreated, without binding the same use cases twice. Any failure is logged
                // and, when the activity has a backend, reported to it. The camera then stays
                // unbound and the user sees no error.
                cameraProvider.unbindAll()

                // Bind use cases to lifecycle.
                cameraProvider.bindToLifecycle(
                    selfieFragment,
                    selfieFragment.cameraSelector,
                    preview,
                    selfieFragment.imageCapture
                )
            } catch (e: Exception) {
                Logg.errorDebug(
                    "[SelfieFragment] Use case binding failed - ${e.message}",
                    e
                )
                selfieFragment.seldeFenActivity.backend?.logException(
                    e,
                    "cameraProvider.bindToLifecycle()"
                )
            }
        }

        // Opens the background image page, passing the selfie URI along in the arguments.
        private fun onSubmitClicked(
            selfieFragment: SelfieFragment,
            arguments: Bundle?,
            uri: Uri,
            view: View
        ) {
            val seldeFenActivity = selfieFragment.seldeFenActivity
            val fragment: Fragment = BackgroundImageFragment()
            // Adds the path to this fragment's own arguments bundle and hands it on, so both pages
            // share one bundle. Only uri.path is stored, not the full URI string, and null
            // arguments give the new page null.
            fragment.arguments = arguments?.apply { putString("VERIFIND_SELFIE_URI", uri.path) }
            addFragmentPage(seldeFenActivity, fragment)
        }
    }
}
