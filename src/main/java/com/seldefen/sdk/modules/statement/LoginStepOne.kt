package com.seldefen.sdk.modules.statement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.seldefen.sdk.R
import com.seldefen.sdk.core.Themer
import com.seldefen.sdk.core.UiConfig
import com.seldefen.sdk.core.networking.SeldeFenRepo
import com.seldefen.sdk.core.util.addFragmentPage
import com.seldefen.sdk.data.models.Bank
import com.seldefen.sdk.data.models.BankUi
import com.seldefen.sdk.data.models.ConnectLoginRequestPayload
import com.seldefen.sdk.data.models.ConnectSessionRequestPayload
import com.seldefen.sdk.data.models.ConnectSessionResponsePayload
import com.seldefen.sdk.data.models.LoginState
import com.seldefen.sdk.databinding.FragmentStatementLoginBinding
import com.seldefen.sdk.ui.dialog.StatusDialog
import com.seldefen.sdk.ui.fragments.SeldeFenBaseFragment
import statement.callbacks.ConnectSessionHandler
import statement.callbacks.StepOneDismissHandler
import statement.callbacks.StepOneLoginHandler

/**
 * The picked bank's login: a connect session gives the form, continue sends the login. An
 * account choice or a security question opens [LoginStepTwo].
 */
class LoginStepOne : SeldeFenBaseFragment(R.layout.fragment_statement_login) {
    private lateinit var binding: FragmentStatementLoginBinding
    private lateinit var bank: Bank
    private lateinit var fields: BankFormFields
    var sessionResponse: ConnectSessionResponsePayload? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)!!
        binding = FragmentStatementLoginBinding.bind(view)
        return view
    }

    override fun applyTheme(config: UiConfig) {
        Themer.stylePrimaryButton(binding.continueBtn, config)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bank = requireArguments().getSerializable(ARG_BANK) as Bank
        fields = BankFormFields(binding.dynamicFields, seldeFenActivity.seldeFenParams)
        binding.screenTitle.text = bank.bankName
        binding.backButton.setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        binding.closeBtn.setOnClickListener { exitWithError(getString(R.string.statement_closed)) }
        binding.continueBtn.setOnClickListener { submit() }
        setBtnEnabled(false)

        val handler = ConnectSessionHandler(this)
        SeldeFenRepo(requireContext()).createConnectSession(ConnectSessionRequestPayload(bank.bankId)) {
            handler(it.toTaskResult())
        }
    }

    fun displayLoading(isLoading: Boolean) {
        binding.progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    /** The login form the session asks for. */
    fun bankLoginView(ui: BankUi?) {
        ui?.title?.takeIf { it.isNotEmpty() }?.let { binding.screenTitle.text = it }
        fields.show(ui?.form)
        setBtnEnabled(ui != null)
    }

    fun setBtnEnabled(enabled: Boolean) {
        binding.continueBtn.isEnabled = enabled
    }

    fun hideProgressDialog() = StatusDialog.hide()

    fun openExtraStatementScreen(state: LoginState) {
        seldeFenActivity.addFragmentPage(LoginStepTwo.newInstance(state, sessionResponse?.sessionId.orEmpty(), bank))
    }

    /** The login was refused: the user may change what was typed and send it again. */
    fun retrySubmit() {
        StatusDialog.show(
            getString(R.string.statement_login_retry),
            StatusDialog.State.FAILURE_RETRY,
            requireActivity().supportFragmentManager,
            StepOneDismissHandler(this)
        )
    }

    private fun submit() {
        val payload = ConnectLoginRequestPayload(sessionResponse?.sessionId.orEmpty(), fields = fields.values())
        val handler = StepOneLoginHandler(this)
        SeldeFenRepo(requireContext()).connectLogin(payload) { handler(it.toTaskResult()) }
    }

    companion object {
        private const val ARG_BANK = "bank"

        fun newInstance(bank: Bank) = LoginStepOne().apply {
            arguments = Bundle().apply { putSerializable(ARG_BANK, bank) }
        }
    }
}
