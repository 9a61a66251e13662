/*
 * Opens the location-confirmation page: builds a Verifind request from the fragment's launch
 * parameters, address and applicant data, adds the page to the activity, then re-enables submit.
 */
package com.seldefen.sdk.modules.collection

import androidx.fragment.app.Fragment
import com.seldefen.sdk.core.util.addFragmentPage
import com.seldefen.sdk.modules.verifind.buildVerifindRequest
import com.seldefen.sdk.modules.verifind.ui.location.ConfirmLocationFragment

class ConfirmLocationNavigator(private val f: ProductFieldsFragment) : ()->Unit {
    override fun invoke() {
        val request = buildVerifindRequest(f.props.launchParams, f.isVerifind4d(), f.addressData(), f.applicantData())
        val activity = f.seldeFenActivity
        val destinationFragment: Fragment = ConfirmLocationFragment()
        // The request is written into f's own arguments Bundle, which the new page then shares; if
        // f has no arguments, the page gets none.
        destinationFragment.arguments = f.arguments?.apply {
            putSerializable("VERIFIND_REQUEST", request)
            putBoolean("FLAG_IS_FOR_WORKFLOW", f.isWorkflow)
        }
        activity.addFragmentPage(destinationFragment, true)
        f.enableSubmitButton()
    }
}
