/*
 * Shows a map centred on coordinates passed in the arguments and lets the user pan it under a
 * fixed marker to choose a location, then checks the device's position against that location. View
 * binding happens in onCreateView; onViewCreated reads the arguments and requests the map;
 * onMapReady and setupMap configure it, and onMapLoaded enables Continue and zooms to the pin. On
 * Continue, the comparison of suggestedLatLng with cameraLatLng decides whether coordinates are
 * first sent with submitLocationUpdate or compared directly. A result inside the radius leads
 * through nextStep to SelfieFragment.
 */
package com.seldefen.sdk.modules.verifind.ui.location

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Geocoder
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.seldefen.sdk.R
import com.seldefen.sdk.core.Themer
import com.seldefen.sdk.core.UiConfig
import com.seldefen.sdk.core.logging.Logg
import com.seldefen.sdk.core.permissions.PermissionTask
import com.seldefen.sdk.core.util.addFragmentPage
import com.seldefen.sdk.data.models.ValidationResult
import com.seldefen.sdk.data.models.verifind.CompareCordResponse
import com.seldefen.sdk.data.models.verifind.CoordinateRequest
import com.seldefen.sdk.databinding.FragmentUpdateLocationBinding
import com.seldefen.sdk.modules.verifind.ConfirmedDialog
import com.seldefen.sdk.modules.verifind.RequestFailedDialog
import com.seldefen.sdk.modules.verifind.VerifindViewModel
import com.seldefen.sdk.modules.verifind.ui.photos.SelfieFragment
import com.seldefen.sdk.modules.verifind.utility.MyCallback
import com.seldefen.sdk.ui.ErrorMsg
import com.seldefen.sdk.ui.dialog.ErrorDialog
import com.seldefen.sdk.ui.dialog.LoaderDialog
import com.seldefen.sdk.ui.fragments.SeldeFenBaseFragment
import com.seldefen.sdk.ui.permissions.ui.LOCATION_PERMISSIONS
import java.util.Locale
import location.OpenSelfieAction

/**
 * Implements OnMapReadyCallback so that getMapAsync hands the GoogleMap back to onMapReady.
 */
class UpdateLocationFragment :
    SeldeFenBaseFragment(R.layout.fragment_update_location),
    OnMapReadyCallback {

    /**
     * Zoom 12 is used for the first animation in setupMap, and zoom 17 for the delayed close-up
     * scheduled after the map loads.
     */
    private val defaultZoom = 12f
    private val pinZoom = 17f

    /**
     * True only while the submitLocationUpdate chain runs, so compareLocation reuses the loader
     * already shown instead of opening another one.
     */
    private var isCoordinateUpdate = false

    /**
     * Starts as the argument coordinates and is later replaced by the map's own target. Its
     * equality with cameraLatLng decides whether Continue sends an update.
     */
    private var suggestedLatLng: LatLng? = null
    /**
     * The map centre as of the last idle camera, which is the point under the fixed marker; it
     * starts equal to suggestedLatLng.
     */
    private var cameraLatLng: LatLng? = null

    /**
     * Set on gesture-started moves and cleared on the next idle.
     */
    private var userCameraMoved = false

    /**
     * Mirrors the button state so that connectivity changes and view re-creation can restore it;
     * false until the map has loaded.
     */
    private var continueEnabled = false

    private lateinit var binding: FragmentUpdateLocationBinding
    private lateinit var map: GoogleMap
    private lateinit var verifindViewModel: VerifindViewModel

    /**
     * Ends the flow with an error before any view exists if PermissionTask reports the location
     * permissions as missing.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (!PermissionTask.isGranted(seldeFenActivity, LOCATION_PERMISSIONS)) {
            seldeFenActivity.exitWithError("Insufficient permissions (Location)")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        verifindViewModel = ViewModelProvider(this).get(VerifindViewModel::class.java)
        // Without arguments, both LatLng fields stay null and compare as equal, so
        // onContinueClicked takes the compare path, and compareLocation returns at once.
        arguments?.let {
            // Bundle.getDouble returns 0.0 for a missing key, so absent keys yield the point 0,0.
            val latStr = it.getDouble("LATITUDE_REQUEST")
            val lngStr = it.getDouble("LONGITUDE_REQUEST")

            suggestedLatLng = LatLng(latStr, lngStr)
            cameraLatLng = suggestedLatLng

            Logg.debug("---> suggestedLatLng: $suggestedLatLng")
        }

        // The marker is a view fixed over the map, so whatever lies under it is the map's camera
        // target.
        DrawableCompat.setTint(binding.locationMarker.drawable, Color.parseColor("#FFEC3D05"))

        // The cast throws if the mapView entry in the layout is not a SupportMapFragment.
        val mapFragment =
            childFragmentManager.findFragmentById(R.id.mapView) as SupportMapFragment
        mapFragment.getMapAsync(this)

        val gcd = Geocoder(requireContext(), Locale.getDefault())

        // continueEnabled is false on first creation, so the button starts disabled and half
        // transparent until onMapLoaded runs.
        binding.continueBtn.isEnabled = continueEnabled
        if (continueEnabled) {
            binding.continueBtn.alpha = 1f
        } else {
            binding.continueBtn.alpha = 0.5f
        }

        binding.continueBtn.setOnClickListener { onContinueClicked(it) }
    }

    /**
     * Can run more than once, once from onViewCreated and again after a permission grant in
     * onRequestPermissionsResult; each run calls setupMap.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        MapsInitializer.initialize(requireContext())
        googleMap?.let {
            map = it
            setupMap(map)
        }
    }

    private fun setupMap(googleMap: GoogleMap) {
        // True only when both fine and coarse location are denied. In that case the launcher asks
        // for both, and onPermissionsResult calls setupMap again if every one is granted.
        val hasAnyLocationPermission =
            (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED)

        if (hasAnyLocationPermission) {
            permissionLauncher.launch(
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
            )
        } else {
            // The my-location layer needs a location permission, which is why it is set only in
            // this branch.
            googleMap.isMyLocationEnabled = true

            googleMap.setOnMapLoadedCallback { onMapLoaded() }

            map.mapType = GoogleMap.MAP_TYPE_TERRAIN

            map.uiSettings.isZoomControlsEnabled = true

            // The circle is centred on the argument point with a radius in metres from the
            // settings. A value of zero or less draws nothing, and exceptions are logged so the
            // map stays usable.
            cameraLatLng?.let { location ->
                try {
                    val radius = sdkSettingsPref.pinRadius

                    if (radius > 0) {
                        val circle1 = CircleOptions()
                            .center(location)
                            .radius(radius.toDouble())
                            .strokeWidth(0f)
                            .fillColor(Color.parseColor("#6762C24A"))
                        map.addCircle(circle1)
                    }
                } catch (ex: Exception) {
                    Logg.errorDebug(ex.message)
                    seldeFenActivity.backend?.logException(ex, "drawPerimeter()")
                }
            }

            // The note is shown only when a perimeter circle is drawn.
            noteMarkerText.visibility = if (sdkSettingsPref.pinRadius <= 0) View.GONE else View.VISIBLE

            // This first animation uses zoom 12; onMapLoaded later moves to zoom 17 after a 500 ms
            // delay.
            suggestedLatLng?.let {
                val position = CameraPosition.Builder()
                    .target(it)
                    .zoom(defaultZoom)
                    .tilt(0f)
                    .build()

                map.animateCamera(CameraUpdateFactory.newCameraPosition(position))
            }

            // The reason code separates user drags from this fragment's own animateCamera calls.
            map.setOnCameraMoveStartedListener { reason ->
                if(reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                    userCameraMoved = true
                }
            }
            // Every idle, whether it follows a gesture or an animation, refreshes cameraLatLng.
            map.setOnCameraIdleListener {
                onCameraIdle()
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // For request code 4555, only the first result is checked. A grant re-runs getMapAsync,
        // which leads through onMapReady back to setupMap.
        if (requestCode == 4555 &&
            grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) {
            val mapFragment = childFragmentManager.findFragmentById(R.id.mapView) as SupportMapFragment
            mapFragment.getMapAsync(this)
        }
    }

    private fun onCameraIdle() {
        if(userCameraMoved) {
            userCameraMoved = false
        }
        cameraLatLng = map.cameraPosition.target
    }

    /**
     * Every requested permission must be granted; if any is denied, the map is left unconfigured.
     */
    private fun onPermissionsResult(map: Map<String, Boolean>) {
        if (map.values.all { it }) {
            setupMap(this.map)
        }//todo implement on denied
    }

    /**
     * Disabling first blocks double submission. Removing the pending runnable and nulling the
     * field stops a late pin zoom and makes an in-flight animation's onFinish skip its onDone.
     */
    private fun onContinueClicked(view: View) {
        disableContinueButton()
        pendingCameraMove?.let { mainHandler.removeCallbacks(it) }
        pendingCameraMove = null

        // Example: the arguments give 10.0, 20.0 and the user never drags, so after the zoom both
        // fields hold the same target and only compareLocation runs. If the user drags to 10.001,
        // 20.0, the coordinates are updated first.
        if (suggestedLatLng?.latitude == cameraLatLng?.latitude
            && suggestedLatLng?.longitude == cameraLatLng?.longitude
        ) {
            isCoordinateUpdate = false

            compareLocation(CoordinateRequest(deviceLatitude, deviceLongitude))

        } else {
            // This branch means at least one coordinate differs, and both points are still
            // required; for example, a null cameraLatLng leads to the error dialog.
            val isValid =
                suggestedLatLng != null && cameraLatLng != null

            val validationResult =
                if (isValid) {
                    ValidationResult(true)
                } else {
                    ValidationResult(false, "Invalid address coordinates")
                }
            if (validationResult.pass) {
                cameraLatLng?.let {
                    isCoordinateUpdate = true

                    submitLocationUpdate(CoordinateRequest(it.latitude, it.longitude))
                }
            } else {
                ErrorDialog.Builder()
                    .body(validationResult.error)
                    .fragmentManager(childFragmentManager)
                    .build()
                    .show()
            }
        }
    }

    /**
     * The button is enabled only when the device is connected and continueEnabled is true.
     */
    override fun onInternetStatusChange(isConnected: Boolean) {
        binding.continueBtn.isEnabled = isConnected && continueEnabled
    }

    /**
     * A missing request id becomes 0. The empty onSuccess does nothing; the trailing lambda
     * performs the follow-up, setting suggestedLatLng to the submitted point so that a later
     * Continue without moving skips the update.
     */
    private fun submitLocationUpdate(coordinateRequest: CoordinateRequest) {
        val requestId = arguments?.getLong("VERIFIND_REQUEST_ID") ?: 0L
        val token = clientSession.token

        LoaderDialog.show("Updating location coordinates...", childFragmentManager)

        verifindViewModel.updateCoordinates(
            "Bearer $token",
            requestId,
            coordinateRequest,
            object : MyCallback {
                override fun onSuccess(data: Any?) {}

                override fun onError(msg: ErrorMsg?) {
                    enableContinueButton()

                    LoaderDialog.hide()

                    // Retry resubmits the same coordinates and shows the loader again; the button
                    // was re-enabled before the dialog opened.
                    RequestFailedDialog(msg?.userMessage ?: "") {
                        submitLocationUpdate(coordinateRequest)
                    }.apply {
                        isCancelable = false
                        arguments = null
                    }.show(childFragmentManager, RequestFailedDialog::class.simpleName)
                }
            }, {
                suggestedLatLng = cameraLatLng

                // The comparison sends the device coordinates, not the point picked on the map.
                compareLocation(CoordinateRequest(deviceLatitude, deviceLongitude))
            }
        )
    }

    private fun compareLocation(coordinateRequest: CoordinateRequest) {
        if (arguments == null) return

        val requestId = arguments?.getLong("VERIFIND_REQUEST_ID") ?: 0L
        val token = clientSession.token

        // After an update, the loader from submitLocationUpdate is still open, so only its message
        // changes.
        if (isCoordinateUpdate) {
            LoaderDialog.updateMessage("Confirming that you are at the provided location...")
        } else {
            LoaderDialog.show(
                "Confirming that you are at the provided location...",
                childFragmentManager
            )
        }

        val myCallback = object : MyCallback {
            override fun onSuccess(data: Any?) {
                LoaderDialog.hide()

                // Any other type of data throws ClassCastException here.
                val result = data as CompareCordResponse

                // Inside the radius, the button stays disabled until the confirmation button leads
                // to nextStep.
                if (result.isInRadius) {
                    ConfirmedDialog().apply {
                        arguments = bundleOf().apply {
                            putString("title", "Location Confirmed")
                            putString("btnText", "Continue")
                            putBoolean("cancellable", false)
                        }

                        onButtonClicked = {
                            nextStep(requestId)
                        }
                    }.show(childFragmentManager, "CONFIRMED_DIALOG")
                } else {
                    // Outside the radius, Exit ends the flow with an error. Try Again only closes
                    // the dialog, leaving the re-enabled button so the user can move the map and
                    // continue.
                    enableContinueButton()

                    ErrorDialog.Builder()
                        .title(getString(R.string.you_are_not_in_address_error_title))
                        .body(getString(R.string.not_in_address_error_msg))
                        .acceptButtonText("Exit")
                        .otherButtonText("Try Again")
                        .fragmentManager(childFragmentManager)
                        .onAcceptAction {
                            seldeFenActivity.exitWithError(getString(R.string.you_are_not_in_address_error_title))
                        }
                        .onOtherAction {

                        }
                        .build()
                        .show()
                }
            }

            // Resetting isCoordinateUpdate makes the retried compareLocation show a fresh loader,
            // because the one from the update was hidden here.
            override fun onError(msg: ErrorMsg?) {
                enableContinueButton()

                LoaderDialog.hide()
                isCoordinateUpdate = false

                RequestFailedDialog(msg?.userMessage ?: "") {
                    compareLocation(coordinateRequest)
                }.apply {
                    isCancelable = false
                    arguments = null
                }.show(childFragmentManager, RequestFailedDialog::class.simpleName)
            }
        }

        verifindViewModel.compareCoordinates(
            "Bearer $token",
            requestId,
            coordinateRequest,
            myCallback
        )
    }

    /**
     * With camera and media permissions granted, this fragment is replaced by SelfieFragment.
     * Otherwise the permission UI is launched with an OpenSelfieAction that holds this fragment
     * and the request id.
     */
    private fun nextStep(requestId: Long) {
        enableContinueButton()

        if (seldeFenActivity.isCameraMediaPermissionsGranted()) {
            // The arguments are read before popFragment and handed to SelfieFragment with the
            // request id added.
            val bundle = arguments
            seldeFenActivity.popFragment(this)
            val fragment = SelfieFragment()
            bundle?.putLong("VERIFIND_REQUEST_ID", requestId)
            fragment.arguments = bundle
            seldeFenActivity.addFragmentPage(fragment)
        } else {
            seldeFenActivity.launchCameraMediaPermissionUI(OpenSelfieAction(this, requestId))
        }
    }

    /**
     * Repeats the granted branch of nextStep, popping this fragment and adding SelfieFragment with
     * the arguments and the request id.
     */
    internal fun openSelfieFragment(requestId: Long) {
        val bundle = arguments
        seldeFenActivity.popFragment(this)
        val fragment = SelfieFragment()
        bundle?.putLong("VERIFIND_REQUEST_ID", requestId)
        fragment.arguments = bundle
        seldeFenActivity.addFragmentPage(fragment)
    }

    override fun applyTheme(uiConfig: UiConfig) {
        Themer.stylePrimaryButton(binding.continueBtn, uiConfig)
    }

    /**
     * Both helpers go through runOnUiThread so that the button is touched on the UI thread
     * whatever thread the callback came from. Neither changes alpha.
     */
    private fun enableContinueButton() {
        seldeFenActivity.runOnUiThread {
            continueEnabled = true
            binding.continueBtn.isEnabled = true
        }
    }

    private fun disableContinueButton() {
        seldeFenActivity.runOnUiThread {
            continueEnabled = false
            binding.continueBtn.isEnabled = false
        }
    }

    /**
     * After the pin zoom finishes, suggestedLatLng takes the camera's actual target. It and
     * cameraLatLng then both come from the map, so they compare equal when the user has not moved
     * it.
     */
    private fun onMapLoaded() {
        continueEnabled = true
        binding.continueBtn.isEnabled = continueEnabled
        if (continueEnabled) {
            binding.continueBtn.alpha = 1f
        } else {
            binding.continueBtn.alpha = 0.5f
        }

        suggestedLatLng?.let {
            scheduleCameraMove(it){
                suggestedLatLng = map.cameraPosition.target
            }
        }
    }

    /**
     * Posts to the main looper. pendingCameraMove keeps only the latest scheduled runnable, so
     * onContinueClicked can cancel it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private var pendingCameraMove: Runnable? = null

    /**
     * Each call replaces pendingCameraMove without cancelling an earlier runnable, and the move
     * starts 500 ms later.
     */
    private fun scheduleCameraMove(lng: LatLng, onDone: (() -> Unit)?) {
        val position = CameraPosition.Builder()
            .target(lng)          // Location you want the camera to focus on
            .zoom(pinZoom)               // Zoom level
            .tilt(0f)             // Tilt angle
            .build()

        val showCameraLiveAction = Runnable {
            animateCameraTo(position, onDone)
        }

        pendingCameraMove = showCameraLiveAction
        mainHandler.postDelayed(showCameraLiveAction, 500)
    }

    /**
     * onDone runs only if Continue has not nulled pendingCameraMove in the meantime. A cancelled
     * animation, for example one interrupted by a gesture, leaves suggestedLatLng unchanged.
     */
    private fun animateCameraTo(position: CameraPosition, onDone: (() -> Unit)?){
        map.animateCamera(
            CameraUpdateFactory.newCameraPosition(position),
            object : GoogleMap.CancelableCallback {
                override fun onFinish() {
                    if (pendingCameraMove != null) onDone?.invoke()
                }

                override fun onCancel() {}
            }
        )
    }

    override fun onFragmentStackChanged(topFragment: Fragment) {
        super.onFragmentStackChanged(topFragment)
    }

    /**
     * Assigned in onCreateView from the binding; read in setupMap.
     */
    private lateinit var noteMarkerText: TextView

    /**
     * The base class inflates the layout, and binding is bound here so it exists before
     * onViewCreated uses it. The !! throws if no view comes back.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentUpdateLocationBinding.bind(rootView!!)
        noteMarkerText = binding.noteLocationMarker
        return rootView
    }

    /**
     * Registered as a property initializer, so it exists before the fragment is created, as the
     * Activity Result API requires; results go to onPermissionsResult.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), ::onPermissionsResult)
}
