package com.seldefen.sdk.ui.permissions.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import app.permission.CancelCallback
import app.permission.SettingsOpener
import com.seldefen.sdk.R
import com.seldefen.sdk.core.Themer
import com.seldefen.sdk.core.logging.Logg
import com.seldefen.sdk.core.permissions.PermissionTask
import com.seldefen.sdk.databinding.FragmentBasePermissionBinding
import com.seldefen.sdk.ui.dialog.ErrorDialog
import com.seldefen.sdk.ui.dialog.SeldeFenBaseDialogFragment
import androidx.fragment.app.FragmentManager

/**
 * Full-screen dialog that introduces a set of permissions, requests them on the CTA tap and
 * reports the outcome through PermissionStateListener. Subclasses supply the texts and the
 * permission list.
 */
abstract class BasePermissionFragment : SeldeFenBaseDialogFragment() {

  lateinit var binding: FragmentBasePermissionBinding

  private var permissionStateListener: PermissionStateListener? = null

  /** Sets what is to be done by fragment in case of RATIONALE or PERMANENT REJECTION */
  var callbackOnCancel: (() -> Unit)? = null

  /**
   * Once true, onResume skips its own re-check, so the rejection dialog is the only one the user
   * sees.
   */
  internal var isHandlingRejection: Boolean = false

  /** Resource to display as illustration for this [BasePermissionFragment]. NULL if
   * none is to be displayed*/
  abstract val illustrationResource: Int?

  /** Title for this [BasePermissionFragment]. To be used to introduce permissions for
   * information. */
  abstract val noticeTitle: String

  /** Content for this [BasePermissionFragment]. To be used to introduce permissions for
   * information. */
  abstract val noticeText: String

  /** Contains a description of a permission to be displayed on a dialog (when a permission
   * is rejected).*/
  abstract val rejectionDialogText: String

  /** Contains a description of a permission to be displayed on a dialog when a rationale is
   * needed.
   *
   * @see [rejectionDialogText]*/
  abstract val rationaleDialogText: String

  /** List of permissions to be requested. */
  abstract val permissions: List<String>

  /**
   * Stays null when every permission was already granted in onCreate, so a CTA tap then does
   * nothing.
   */
  private var permissionTask: PermissionTask? = null

  /** Returns the name of the [BasePermissionFragment] concrete implementation that is
   * currently displayed, used in log messages */
  private val analyticsLabel: String get() {
    return this::class.java.simpleName
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    arguments

    // With no attached activity the permissions count as not granted, so a request is still
    // registered.
    val allPermissionsGranted = seldeFenActivity?.let {
      PermissionTask.isGranted(it, permissions)
    } ?: false

    if (allPermissionsGranted) {
      // ALL GRANTED. Continue
      // remove current dialog
      dismissDialog()

    } else {
      permissionTask = PermissionTask(this@BasePermissionFragment, permissions)
        .register(
          onGrantedCallback = {
            Logg.debug("--> ($analyticsLabel) permission GRANTED")
            dismissDialog()
            permissionStateListener?.onGranted()
          },
          onRejectedCallback = {
            isHandlingRejection = true
            Logg.debug("[handlePermissionRejected()]")
            seldeFenActivity?.let { activity ->

              val showRationale =
                PermissionTask.shouldShowRationaleUI(activity, permissions)

              Logg.debug("-> (handlePermissionRejected()) showRationale: $showRationale")
              // Shown on every rejection; showRationale picks the rationale or the rejection text.
              ErrorDialog.Builder()
                .title("Permissions")
                .body(if (showRationale) rationaleDialogText else rejectionDialogText)
                .acceptButtonText("Go to Settings")
                .otherButtonText("Cancel")
                .fragmentManager(activity.supportFragmentManager)
                .onAcceptAction(
                  SettingsOpener(
                    this@BasePermissionFragment,
                    activity
                  )
                )
                .onOtherAction(CancelCallback(this@BasePermissionFragment))
                .build()
                .show()
            }
            permissionStateListener?.onRejected()
          },
          onDeniedCallback = {
            Logg.debug("--> ($analyticsLabel) permission DENIED")
            permissionStateListener?.onDenied()
          }
        )
    }
  }

  /** Runs the cancel callback and dismisses the current dialog */
  internal fun fnCancel() {
    // Runs the callback before dismissing. An exception from either is logged and reported to the
    // backend instead of being thrown.
    try {
      callbackOnCancel?.invoke()
      this.dialog?.dismiss()
    } catch (e: Exception) {
      Logg.error("Error cancelling $analyticsLabel", e)
      seldeFenActivity
        ?.backend
        ?.logException(e, "Error cancelling permission dialog for $analyticsLabel")
    }
  }

  /**
   * Back press or an outside touch runs the same callback as the Cancel button. dismiss() does not
   * call onCancel, so fnCancel does not run the callback twice.
   */
  override fun onCancel(dialog: DialogInterface) {
    try {
      callbackOnCancel?.invoke()
    } catch (e: Exception) {
      e.printStackTrace()
      Logg.error("Error executing cancel callback", e)
      seldeFenActivity?.backend?.logException(e)
    }
    super.onCancel(dialog)
  }

  override fun getTheme(): Int = R.style.FullDialogTheme

  @CallSuper
  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    return inflater.inflate(R.layout.fragment_base_permission, container, false)
  }

  /**
   * Subclasses overriding this must call super so binding is assigned before they use it.
   */
  @CallSuper
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

    binding = FragmentBasePermissionBinding.bind(view)

    binding.permissionNotice.text = noticeText

    binding.permissionNoticeTitle.text = noticeTitle

    illustrationResource?.let {
      binding.screenIllustration.setImageResource(it)
    }

    binding.ctaButton.setOnClickListener {
      onCtaClick(it)
    }

    super.onViewCreated(view, savedInstanceState)
    // The loading indicator is hidden only once the notice is bound.
    seldeFenActivity?.dismissLoading()
  }

  override fun onResume() {
    super.onResume()

    Logg.debug("[onResume]")

    /**
     * ON RESUME:
     *
     * 1. RE-CHECK ALL GRANTED
     * 2. If ALL GRANTED -> (a) DISMISS CURRENT FRAGMENT
     *                      (b) CALL CALLBACK
     * 3. Else RE-CHECK RATIONALE. If Rationale needed -> SHOW DIALOG TO GO TO SETTINGS
     */
    if (isHandlingRejection) {
      Logg.debug("[onResume()] isHandlingRejection. Wait.")
      return
    }

    Logg.debug("[onResume()] check dueDiligence()")

    // Runs on every resume, so a return from app Settings with the permissions now granted
    // dismisses this fragment and reports onGranted.
    fun dueDiligence() {
      seldeFenActivity?.let { activity ->

        val allPermissionsGranted = PermissionTask.isGranted(activity, permissions)

        if (allPermissionsGranted) {
          // CASE. ALL GRANTED. CONTINUE
          Logg.debug("-> [dueDiligence()] ALL GRANTED")
          Logg.debug("--> ($analyticsLabel) permission GRANTED")
          dismissDialog()
          permissionStateListener?.onGranted()

        } else {
          Logg.debug("-> [dueDiligence()] NOT ALL GRANTED")

          val showRationale =
            PermissionTask.shouldShowRationaleUI(activity, permissions)

          Logg.debug("-> [dueDiligence()] showRationale: $showRationale")

          // Unlike the rejection path, the Settings dialog here appears only when a rationale is
          // due.
          if (showRationale) {
            ErrorDialog.Builder()
              .title("Permissions")
              .body(rationaleDialogText)
              .acceptButtonText("Go to Settings")
              .otherButtonText("Cancel")
              .fragmentManager(activity.supportFragmentManager)
              .onAcceptAction(
                SettingsOpener(
                  this@BasePermissionFragment,
                  activity
                )
              )
              .onOtherAction(CancelCallback(this@BasePermissionFragment))
              .build()
              .show()
          }
        }
      }
    }

    dueDiligence()
  }

  /**
   * Reads binding, so it can only run after onViewCreated has assigned it.
   */
  override fun applyTheme() {

    val uiConfig = sdkSettingsPref.uiConfig

    // CTA
    Themer.stylePrimaryButton(binding.ctaButton, uiConfig)

    // Title
    Themer.stylePrimaryText(binding.permissionNoticeTitle, uiConfig)
  }

  private fun onCtaClick(view: View) {
    permissionTask?.execute()
  }

  fun setPermissionStateListener(listener: PermissionStateListener) {
    permissionStateListener = listener
  }

  /**
   * The class simple name is the tag, so each subclass is added under its own tag.
   */
  fun show(fragmentManager: FragmentManager) = show(fragmentManager, javaClass.simpleName)

  /**
   * A failure to dismiss is logged and reported rather than thrown, so callers continue to the
   * listener callback.
   */
  fun dismissDialog() {
    try {
      this.dialog?.dismiss()
    } catch (e: Exception) {
      Logg.error("Error dismissing $analyticsLabel", e)
      seldeFenActivity
        ?.backend
        ?.logException(e, "Error dismissing permission dialog for $analyticsLabel")
    }
  }

  /**
   * onDenied has an empty default, so implementers need only handle grant and rejection.
   */
  interface PermissionStateListener {
    fun onGranted()
    fun onRejected()
    fun onDenied() {}
  }
}
