package com.seldefen.sdk.modules.statement.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.seldefen.sdk.R
import com.seldefen.sdk.core.Themer
import com.seldefen.sdk.core.UiConfig
import com.seldefen.sdk.core.backend.BackendApi
import com.seldefen.sdk.core.util.addFragmentPage
import com.seldefen.sdk.databinding.FragmentTermsConditionBinding
import com.seldefen.sdk.modules.statement.StatementBankListFragment
import com.seldefen.sdk.modules.statement.toTaskResult
import com.seldefen.sdk.ui.fragments.SeldeFenBaseFragment
import statement.TermsResultHandler

/**
 * First screen of the bank statement product: the terms from the SDK backend. Accept opens the
 * bank list; decline or close ends the SDK with an error.
 */
class TermsConditionFragment : SeldeFenBaseFragment(R.layout.fragment_terms_condition) {
    private lateinit var binding: FragmentTermsConditionBinding
    lateinit var webView: WebView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)!!
        binding = FragmentTermsConditionBinding.bind(view)
        webView = binding.termsConditionWebview
        return view
    }

    override fun applyTheme(config: UiConfig) {
        Themer.stylePrimaryButton(binding.acceptBtn, config)
        Themer.styleSecondaryButton(binding.declineBtn, config)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.acceptBtn.setOnClickListener { seldeFenActivity.addFragmentPage(StatementBankListFragment()) }
        binding.declineBtn.setOnClickListener { exitWithError(getString(R.string.statement_terms_declined)) }
        binding.closeBtn.setOnClickListener { exitWithError(getString(R.string.statement_closed)) }

        val handler = TermsResultHandler(this)
        BackendApi(clientSession.token).loadTermsCondition { handler(it.toTaskResult<Any?>()) }
    }

    fun displayLoading(isLoading: Boolean) {
        binding.progressCircular.visibility = if (isLoading) View.VISIBLE else View.GONE
    }
}
