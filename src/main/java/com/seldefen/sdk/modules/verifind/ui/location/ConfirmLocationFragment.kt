package com.seldefen.sdk.modules.verifind.ui.location

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.seldefen.sdk.R
import com.seldefen.sdk.core.Themer
import com.seldefen.sdk.core.UiConfig
import com.seldefen.sdk.core.util.addFragmentPage
import com.seldefen.sdk.data.models.verifind.VerifindRequest
import com.seldefen.sdk.data.models.verifind.VerifindResponse
import com.seldefen.sdk.databinding.FragmentConfirmLocationBinding
import com.seldefen.sdk.modules.verifind.VerifindViewModel
import com.seldefen.sdk.modules.verifind.utility.Constants
import com.seldefen.sdk.ui.fragments.SeldeFenBaseFragment
import com.seldefen.sdk.ui.permissions.guards.BasicLocationPermissionGuard
import location.VerifindInitHandler

/**
 * Shows the address to verify. Yes starts the address verification (location access first) and
 * opens the map; No goes back to change the address.
 */
class ConfirmLocationFragment : SeldeFenBaseFragment(R.layout.fragment_confirm_location) {
    private lateinit var binding: FragmentConfirmLocationBinding
    private lateinit var verifindViewModel: VerifindViewModel

    private val verifindRequest: VerifindRequest?
        get() = arguments?.getSerializable(Constants.VERIFIND_REQUEST) as VerifindRequest?

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)!!
        binding = FragmentConfirmLocationBinding.bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        verifindViewModel = ViewModelProvider(this)[VerifindViewModel::class.java]

        binding.address.text = verifindRequest?.address?.let {
            listOf(it.address, it.city, it.lga, it.state).filterNot { part -> part.isNullOrBlank() }
                .joinToString(", ")
        }
        binding.yes.setOnClickListener { onYesClicked() }
        binding.no.setOnClickListener { seldeFenActivity.onBackPressedDispatcher.onBackPressed() }
    }

    private fun onYesClicked() {
        val request = verifindRequest ?: return
        BasicLocationPermissionGuard(seldeFenActivity).wrap {
            binding.yes.isEnabled = false
            verifindViewModel.initVerifind(request, VerifindInitHandler(this))
        }
    }

    fun enableYesButton() {
        binding.yes.isEnabled = true
    }

    /** Opens the map on the address the service located, with the arguments handed on. */
    fun onVerifindInitSuccess(response: VerifindResponse) {
        val bundle = arguments ?: Bundle()
        bundle.putLong("VERIFIND_REQUEST_ID", response.id)
        response.address.location?.let {
            bundle.putDouble(Constants.LATITUDE, it.latitude)
            bundle.putDouble(Constants.LONGITUDE, it.longitude)
        }
        val fragment = UpdateLocationFragment()
        fragment.arguments = bundle
        seldeFenActivity.addFragmentPage(fragment)
    }

    override fun applyTheme(config: UiConfig) {
        Themer.stylePrimaryButton(binding.yes, config)
        Themer.styleSecondaryButton(binding.no, config)
    }
}
