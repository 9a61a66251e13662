/*
 * Base for SDK screens hosted in SeldeFenActivity. On attach it binds the host, its verifind
 * module and new session and settings objects, then registers a back stack listener so subclasses
 * hear through onFragmentStackChanged when the top fragment has their class name. Once the view
 * exists it applies the stored UiConfig through the subclass's applyTheme, styles an optional
 * loader card, hides the branding view for white-labeled setups, and forwards connectivity changes
 * to onInternetStatusChange. Exit and toast helpers go through the host, and exceptions from the
 * exit helpers are logged instead of thrown.
 */
package com.seldefen.sdk.ui.fragments

import android.content.Context
import android.location.Location
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.card.MaterialCardView
import com.seldefen.sdk.R
import com.seldefen.sdk.core.ClientSession
import com.seldefen.sdk.core.Themer
import com.seldefen.sdk.core.UiConfig
import com.seldefen.sdk.core.cache.SdkSettingsPref
import com.seldefen.sdk.core.models.SuccessResult
import com.seldefen.sdk.core.util.ConnectionLiveData
import com.seldefen.sdk.core.util.showToast
import com.seldefen.sdk.modules.verifind.VerifindModule
import com.seldefen.sdk.ui.SeldeFenActivity
import com.seldefen.sdk.ui.logcat

/**
 * Host must be a SeldeFenActivity. The lateinit fields are set in onAttach, so touching them before
 * attach throws.
 */
abstract class SeldeFenBaseFragment(@LayoutRes layoutId: Int): Fragment(layoutId) {
  lateinit var seldeFenActivity: SeldeFenActivity
  var verifindModule: VerifindModule? = null
  lateinit var clientSession: ClientSession
  lateinit var sdkSettingsPref: SdkSettingsPref
  /**
   * Kept so onDetach can remove exactly the listener this attach added, since each attach
   * registers a new one.
   */
  private var backStackListener: FragmentManager.OnBackStackChangedListener? = null

  abstract fun applyTheme(config: UiConfig)

  open fun onFragmentStackChanged(topFragment: Fragment) {
    // Override this if you need to react when a new fragment is placed on
    // top of the current fragment in the backstack list
  }

  open fun onInternetStatusChange(isConnected: Boolean) {

  }

  /**
   * Delegates to the host; any exception is sent to the host's backend when one exists and is not
   * rethrown.
   */
  fun exitWithError(error: String) {
    try {
      seldeFenActivity.exitWithError(error)
    } catch (e: Exception) {
      seldeFenActivity.backend?.logException(e, "exitWithError()")
    }
  }

  /**
   * Same pattern as exitWithError, using a default-constructed SuccessResult when none is given.
   */
  fun exitWithSuccess(successResult: SuccessResult = SuccessResult()) {
    try {
      seldeFenActivity.exitWithSuccess(successResult)
    } catch (e: Exception) {
      seldeFenActivity.backend?.logException(e, "exitWithSuccess()")
    }
  }

  val deviceLocation: Location?
    get() = seldeFenActivity.deviceLocation

  /**
   * A missing location gives 0.0 here, and likewise for longitude below.
   */
  val deviceLatitude: Double
    get() = deviceLocation?.latitude ?: 0.0

  val deviceLongitude: Double
    get() = deviceLocation?.longitude ?: 0.0

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // This cast check comes first because every field set below depends on the host being a
    // SeldeFenActivity.
    if (context !is SeldeFenActivity)
      throw RuntimeException("Invalid Context. SeldeFenActivity expected.")

    seldeFenActivity = context
    verifindModule = seldeFenActivity.verifindModule
    seldeFenActivity.seldeFenViewModel.token
    clientSession = ClientSession(requireContext())
    sdkSettingsPref = SdkSettingsPref(requireContext())

    val fm = seldeFenActivity.supportFragmentManager
    // The lambda captures fm and this, so notifyTopFragmentChanged runs on every back stack change
    // until onDetach removes it.
    val listener = FragmentManager.OnBackStackChangedListener { notifyTopFragmentChanged(fm, this) }
    backStackListener = listener
    fm.addOnBackStackChangedListener(listener)
  }

  override fun onDetach() {
    // Removing it stops calls into a detached fragment and keeps repeated attaches from stacking
    // listeners.
    backStackListener?.let { seldeFenActivity.supportFragmentManager.removeOnBackStackChangedListener(it) }
    backStackListener = null
    super.onDetach()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    arguments?.let { }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // This runs only once the view is inflated, so the subclass's applyTheme can find its views.
    applyTheme(sdkSettingsPref.uiConfig)

    // The loader card is optional; layouts without R.id.appLoaderCard skip this styling.
    view.findViewById<MaterialCardView>(R.id.appLoaderCard)?.let {
      Themer.styleBackground(it, sdkSettingsPref.uiConfig)
    }
    // Watermark
    try {
      val watermarkViewTag = seldeFenActivity.getString(R.string.tag_powered_by_seldefen)
      val watermarkView = view.findViewWithTag<View>(watermarkViewTag)
      if (watermarkView == null)
        logcat.logger().debug("NOT FOUND: view with tag \"powered-by-seldefen\"")
      else
        if (sdkSettingsPref.isWhiteLabeled == true)
          watermarkView.visibility = View.INVISIBLE
    } catch(e: Exception) {
      seldeFenActivity.backend?.logException(e, "Error hiding \"powered by seldefen\" branding")
    }
    // Bound to viewLifecycleOwner, so updates stop when the view is destroyed and a new observer
    // starts each time the view is recreated.
    ConnectionLiveData(requireActivity().application).observe(viewLifecycleOwner) {
      onInternetStatusChange(it)
    }
  }

  fun showToast(msg: String?, loadTime: Int = Toast.LENGTH_SHORT) {
    // Skips the toast while the fragment is not added, where seldeFenActivity may be unset or
    // belong to a previous host.
    if (!this.isAdded)
      return
    try {
      // A null message shows nothing.
      msg?.let {
        seldeFenActivity.showToast(it, loadTime)
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  companion object {
    private fun notifyTopFragmentChanged(fm: FragmentManager, parentFragment: SeldeFenBaseFragment) {
      // Notifies the parentFragment when the top fragment of the back stack has the same class name,
      // passing the top fragment reference to the parentFragment's onFragmentStackChanged().
      if (fm.fragments.size > 0) {
        // The last entry of fm.fragments counts as the top; matching is by simple class name, so
        // with fragments A then B, any instance whose simple class name equals B's is notified.
        val topFragment = fm.fragments[fm.fragments.size - 1]
        if (topFragment.javaClass.simpleName == parentFragment.javaClass.simpleName) {
          parentFragment.onFragmentStackChanged(topFragment)
        }
      }
    }
  }
}
