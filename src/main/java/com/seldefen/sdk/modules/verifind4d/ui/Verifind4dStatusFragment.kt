/*
 * Shows the state of a Verifind 4D tracking session in a full-screen dialog and decides how
 * closing the dialog ends the host activity. The session reference comes from a
 * VerifindSessionManager created in onAttach. refreshPanels maps that reference to the in-progress
 * layout, the complete layout or no panel. While the fragment is started, a Runnable on the main
 * looper re-reads the remaining seconds every second and stops at zero. A TrackingStateReceiver,
 * registered in onStart and unregistered in onStop when Conf.verifind4dEnabled(), switches panels
 * or dismisses on session broadcasts.
 */
package com.seldefen.sdk.modules.verifind4d.ui

import android.content.Context
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.seldefen.sdk.DevMode
import com.seldefen.sdk.R
import com.seldefen.sdk.core.Conf
import com.seldefen.sdk.core.Themer
import com.seldefen.sdk.core.logging.Logcat
import com.seldefen.sdk.core.logging.Logg
import com.seldefen.sdk.core.models.ResultData
import com.seldefen.sdk.core.models.SuccessResult
import com.seldefen.sdk.data.models.verifind4d.VerifindTrackingStatus
import com.seldefen.sdk.databinding.FragmentVerifind4dBinding
import com.seldefen.sdk.modules.collection.normalizeProductCode
import com.seldefen.sdk.modules.verifind4d.core.VerifindSessionManager
import com.seldefen.sdk.ui.verifindLogcat
import com.seldefen.sdk.ui.dialog.SeldeFenBaseDialogFragment
import com.seldefen.sdk.data.models.verifind4d.VerifindSessionRef

class Verifind4dStatusFragment : SeldeFenBaseDialogFragment() {

    companion object {

        const val VERIFIND_4D_SESSION_REF_KEY = "VERIFIND_4D_SESSION_REF_KEY"
        const val EXTRA_IS_AFTER_VERIFIND_SUBMIT = "is_after_verifind_submit"

        /**
         * Dismisses first. If a session reference exists, it then chooses how to leave. In
         * workflow mode, it returns ref.workflowResponse after a submit, or else lets the activity
         * exit when no fragments remain. Outside workflow mode, the outcome depends on status.
         * STARTED exits with success, carrying the customer reference and the normalized product
         * code (empty if absent). COMPLETE exits with only a message. STOPPED and PENDING just
         * dismiss, and any other status does nothing more.
         */
        private fun performCloseAction(fragment: Verifind4dStatusFragment, view: View) {
            verifindLogcat.logger().debug("[Verifind4dStatusFragment:performCloseAction]")
            fragment.dismissSafely()

            val ref = fragment.getSessionRef() ?: return

            // A missing activity counts as not being in workflow mode.
            val isTrackingMode = fragment.seldeFenActivity?.isWorkflowMode ?: false

            if (isTrackingMode) {
                if (fragment.isAfterSubmit) {
                    fragment.seldeFenActivity?.onVerifindForWorkflowComplete(ref.workflowResponse)
                } else {
                    fragment.seldeFenActivity?.exitIfNoFragments()
                }
            } else {

                if (fragment.getSessionRef()?.status == VerifindTrackingStatus.STARTED) {
                    fragment.seldeFenActivity?.exitWithSuccess(SuccessResult(
                        message = "Verifind 4D session in progress",
                        data = ResultData(
                            customerReference = ref.customerReference,
                            productCode = normalizeProductCode(fragment.seldeFenActivity?.productCode ?: "")
                        )
                    ))
                } else if (fragment.getSessionRef()?.status == VerifindTrackingStatus.COMPLETE) {
                    fragment.seldeFenActivity?.exitWithSuccess(SuccessResult(
                        message = "Verifind 4D verification complete"
                    ))
                } else if (fragment.getSessionRef()?.status == VerifindTrackingStatus.STOPPED) {
                    fragment.dismissSafely()
                } else if (fragment.getSessionRef()?.status == VerifindTrackingStatus.PENDING) {
                    fragment.dismissSafely()
                }
            }
        }

        /**
         * Ends the countdown. It shows the header and progress indicator, hides the GPS notice and
         * tells the session manager the countdown is exhausted. It then removes the pending tick
         * so the update chain stops.
         */
        private fun performCountdownEnd(fragment: Verifind4dStatusFragment) {
            verifindLogcat.logger().debug("[Verifind4dStatusFragment] handleCountdownEnd() +++ COUNTDOWN EXHAUSTED +++")
            fragment.binding.tvVerificationInProgressHeaderText.visibility = View.VISIBLE
            fragment.binding.statusProgressIndicator.visibility = View.VISIBLE
            fragment.binding.tvGpsNotice.visibility = View.GONE
            fragment.sessionManager.onCountdownExhausted()
            verifindLogcat.logger().debug("[Verifind4dStatusFragment] stopUpdater()")
            fragment.updateRunnable?.let { fragment.mainHandler.removeCallbacks(it) }
        }

        /**
         * Runs one tick: copies the manager's remaining seconds and label, refreshes the panels
         * and rewrites the GPS notice with the label. Exactly 0 ends the countdown without
         * rescheduling. Any other value, including a negative one, posts the same Runnable again
         * after updateIntervalMs. Ticks therefore continue about once a second until zero or until
         * onStop removes them.
         */
        private fun performUpdater(fragment: Verifind4dStatusFragment) {
            fragment.remainingSeconds = fragment.sessionManager.getRemainingSeconds()
            fragment.timeRemainingLabel = fragment.sessionManager.getTimeRemainingLabel()
            fragment.refreshPanels()
            fragment.binding.tvGpsNotice.text = fragment.getString(R.string.verifind_4d_msg_keep_gps_on, fragment.timeRemainingLabel)

            if (fragment.remainingSeconds == 0L) {
                performCountdownEnd(fragment)
                return
            }

            // schedule the NEXT tick
            fragment.updateRunnable?.let { fragment.mainHandler.postDelayed(it, fragment.updateIntervalMs) }
        }
    }

    private val logger: Logcat.Logger = verifindLogcat.logger().channel("Verifind4dStatusFragment")
    /**
     * Assigned in onAttach, and every getSessionRef call depends on it, so nothing may read the
     * session before attach.
     */
    private lateinit var sessionManager: VerifindSessionManager

    /**
     * True when the arguments say the dialog opened after a Verifind submit. It selects the
     * workflow-mode branch in performCloseAction.
     */
    private var isAfterSubmit: Boolean = false

    /**
     * On STARTED, shows the in-progress layout. On TERMINATED, dismisses, and on COMPLETED, swaps
     * to the complete panel. The other events are ignored here.
     */
    private val trackingReceiver =
        TrackingStateReceiver(object : TrackingStateReceiver.Callbacks {
            override fun onReceivedState() {
            }

            override fun onSessionStarted() {
                showVerificationInProgress()
            }

            override fun onSessionStopped() {
            }

            override fun onSessionTerminated() {
                dismissSafely()
            }

            override fun onSessionCompleted() {
                binding.verificationCompletePanel.visibility = View.VISIBLE
                binding.verificationInProgressPanel.visibility = View.GONE
            }

            override fun onSessionCountdownExhausted() {
            }

        })

    /**
     * The single self-rescheduling tick. It is replaced on each start and removed by onStop and at
     * the end of the countdown.
     */
    private var updateRunnable: Runnable? = null

    /**
     * Holds -1 until the first tick reads a value from the session manager.
     */
    private var remainingSeconds: Long = -1
    private var timeRemainingLabel = ""
    private val updateIntervalMs = 1000L
    private val mainHandler = Handler(Looper.getMainLooper())

    private lateinit var binding: FragmentVerifind4dBinding

    override fun getTheme(): Int {
        return R.style.FullDialogTheme
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        sessionManager = VerifindSessionManager(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View = inflater.inflate(R.layout.fragment_verifind4d, container, false)
        binding = FragmentVerifind4dBinding.bind(view)
        return view
    }

    /**
     * Ticking starts before the receiver is registered. Each of the four tracking actions gets its
     * own non-exported IntentFilter, and only while an activity is attached.
     */
    override fun onStart() {
        super.onStart()
        startUpdater2()
        if (Conf.verifind4dEnabled()) {
            listOf<String>(
                "com.seldefen.sdk.verifind4d.ACTION_TRACKING_STARTED",
                "com.seldefen.sdk.verifind4d.ACTION_TRACKING_STOPPED",
                "com.seldefen.sdk.verifind4d.ACTION_TRACKING_TERMINATED",
                "com.seldefen.sdk.verifind4d.ACTION_TRACKING_COMPLETED"
            ).forEach<String> { action ->
                seldeFenActivity?.let { activity ->
                    ContextCompat.registerReceiver(
                        activity,
                        trackingReceiver,
                        IntentFilter(action),
                        ContextCompat.RECEIVER_NOT_EXPORTED
                    )
                }
            }
        }
    }

    /**
     * Cancels the pending tick so no update touches the views while the fragment is stopped. The
     * receiver is unregistered under the same Conf check that guarded its registration.
     */
    override fun onStop() {
        super.onStop()
        verifindLogcat.logger().debug("[Verifind4dStatusFragment] stopUpdater()")
        updateRunnable?.let { mainHandler.removeCallbacks(it) }
        if (Conf.verifind4dEnabled()) {
            seldeFenActivity?.unregisterReceiver(trackingReceiver)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        verifindLogcat.logger().debug("[Verifind4dStatusFragment: onViewCreated]")

        super.onViewCreated(view, savedInstanceState)

        // With no session reference there is nothing to show, so the dialog closes before any view
        // setup.
        if (getSessionRef() == null) {
            dismissSafely()
            return
        }

        // Back presses and outside touches cannot close the dialog, except in dev labs tracking
        // mode.
        dialog?.setCancelable(false)

        if (DevMode.Verifind.isDevLabsTrackingMode()) {
            dialog?.setCancelable(true)
        }

        // If the arguments or the flag are missing, isAfterSubmit stays false. From Android 13 the
        // typed getSerializable overload is used, because the untyped one is deprecated there.
        arguments?.let {
            isAfterSubmit =
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
                    (it.getSerializable(EXTRA_IS_AFTER_VERIFIND_SUBMIT) as Boolean?) ?: false
                else it.getSerializable(
                    EXTRA_IS_AFTER_VERIFIND_SUBMIT,
                    Boolean::class.javaObjectType
                ) ?: false


        }

        binding.closeButton.setOnClickListener {
            performCloseAction(this@Verifind4dStatusFragment, it)
        }

        // Logs the status and sets the initial panels. A reference that is null here dismisses the
        // dialog.
        getSessionRef()?.let { ref ->
            logger.scope("bootstrap()").debug("${"ref status: "}${ref.status}")
            refreshPanels()
        } ?: run {
            dismissSafely()
        }
    }

    override fun applyTheme() {
        val tObj = sdkSettingsPref.uiConfig
        Themer.stylePrimaryButton(binding.closeButton, tObj)
    }

    private fun showVerificationInProgress() {
        binding.tvVerificationInProgressHeaderText.visibility = View.VISIBLE
        binding.tvGpsNotice.visibility = View.VISIBLE
        binding.statusProgressIndicator.visibility = View.GONE
        binding.verificationInProgressPanel.visibility = View.VISIBLE
        binding.verificationCompletePanel.visibility = View.GONE
    }

    /**
     * STARTED or isActive() shows the in-progress layout. Otherwise, isComplete() shows only the
     * complete panel, and any other state hides both panels. The isActive branch runs after the
     * STARTED check, so its result decides the final visibility. With no reference, nothing
     * changes.
     */
    private fun refreshPanels() {
        val ref = getSessionRef() ?: return

        if (getSessionRef()?.status == VerifindTrackingStatus.STARTED) {
            showVerificationInProgress()
        }

        when (ref.isActive()) {
            true -> {
                showVerificationInProgress()
            }
            else -> {
                when (ref.isComplete()) {
                    true -> {
                        binding.verificationCompletePanel.visibility = View.VISIBLE
                        binding.verificationInProgressPanel.visibility = View.GONE
                    }
                    else -> {
                        binding.verificationCompletePanel.visibility = View.GONE
                        binding.verificationInProgressPanel.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Any exception from dismiss is caught, printed and logged, and it is reported to the
     * activity's backend when one exists, so callers never see it.
     */
    private fun dismissSafely() {
        try {
            dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
            Logg.error("Error dismissing verifind status fragment", e)
            seldeFenActivity?.backend?.logException(e, "Error dismissing verifind status fragment")
        }
    }

    private fun getSessionRef(): VerifindSessionRef? {
        return sessionManager.getSessionRef()
    }

    /**
     * Removes pending posts of the previous Runnable before creating a new one, so repeated starts
     * never leave two tick chains running. It then posts the first tick immediately.
     */
    private fun startUpdater2() {

        verifindLogcat.logger().debug("[Verifind4dStatusFragment:startUpdater()]")

        // otherwise we get more than one at a time!
        verifindLogcat.logger().debug("[Verifind4dStatusFragment] stopUpdater()")
        updateRunnable?.let { mainHandler.removeCallbacks(it) }

        updateRunnable = Runnable {
                performUpdater(this@Verifind4dStatusFragment)
            }

        mainHandler.post(updateRunnable!!)
    }

    /**
     * Shows the dialog under a fixed tag.
     */
    fun show(fm: FragmentManager) {
        show(fm, "Verifind4dStatusFragment")
    }
}
