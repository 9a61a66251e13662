package com.seldefen.sdk.modules.statement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import com.seldefen.sdk.R
import com.seldefen.sdk.core.Themer
import com.seldefen.sdk.core.UiConfig
import com.seldefen.sdk.core.networking.SeldeFenRepo
import com.seldefen.sdk.data.models.AccountDetails
import com.seldefen.sdk.data.models.Bank
import com.seldefen.sdk.data.models.ConnectLoginRequestPayload
import com.seldefen.sdk.data.models.LoginState
import com.seldefen.sdk.databinding.FragmentLoginStepTwoBinding
import com.seldefen.sdk.ui.dialog.StatusDialog
import com.seldefen.sdk.ui.fragments.SeldeFenBaseFragment
import statement.callbacks.StepTwoDismissHandler
import statement.callbacks.StepTwoLoginHandler

/**
 * The login's second step: pick one of the accounts, or answer the bank's security question; the
 * answer is committed to the session.
 */
class LoginStepTwo : SeldeFenBaseFragment(R.layout.fragment_login_step_two) {
    private lateinit var binding: FragmentLoginStepTwoBinding
    private lateinit var fields: BankFormFields
    private var sessionId = ""
    private var accounts: List<AccountDetails> = emptyList()
    private var radioGroup: RadioGroup? = null
    var loginState: LoginState? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)!!
        binding = FragmentLoginStepTwoBinding.bind(view)
        return view
    }

    override fun applyTheme(config: UiConfig) {
        Themer.stylePrimaryButton(binding.continueBtn, config)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        sessionId = args.getString(ARG_SESSION_ID).orEmpty()
        binding.screenTitle.text = (args.getSerializable(ARG_BANK) as Bank).bankName
        fields = BankFormFields(binding.dynamicFields, seldeFenActivity.seldeFenParams)
        binding.backButton.setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        binding.closeBtn.setOnClickListener { exitWithError(getString(R.string.statement_closed)) }
        binding.continueBtn.setOnClickListener { submit() }

        val state = args.getSerializable(ARG_STATE) as LoginState
        loginState = state
        when (state) {
            is LoginState.Accounts -> showAccountOptions(state.accounts)
            is LoginState.SecurityQuestion -> {
                binding.securityMsgTv.text = state.securityQuestResponse.title
                fields.show(state.securityQuestResponse.form)
            }
        }
    }

    /** One choice per account; the first is picked. */
    fun showAccountOptions(accounts: List<AccountDetails>) {
        this.accounts = accounts
        binding.securityMsgTv.setText(R.string.statement_select_account)
        binding.dynamicFields.removeAllViews()
        radioGroup = RadioGroup(requireContext()).also { group ->
            accounts.forEachIndexed { i, account ->
                group.addView(RadioButton(requireContext()).apply { id = View.generateViewId(); text = account.toString(); isChecked = i == 0 })
            }
            binding.dynamicFields.addView(group)
        }
    }

    fun setBtnEnabled(enabled: Boolean) {
        binding.continueBtn.isEnabled = enabled
    }

    /** The answer was refused: the user may answer again. */
    fun retrySubmit() {
        StatusDialog.show(
            getString(R.string.statement_login_retry),
            StatusDialog.State.FAILURE_RETRY,
            requireActivity().supportFragmentManager,
            StepTwoDismissHandler(this)
        )
    }

    private fun submit() {
        val payload = when (loginState) {
            is LoginState.Accounts -> {
                val group = radioGroup
                val picked = group?.let { accounts.getOrNull(it.indexOfChild(it.findViewById(it.checkedRadioButtonId))) }
                ConnectLoginRequestPayload(sessionId, account = picked?.accountNumber)
            }
            else -> ConnectLoginRequestPayload(sessionId, fields = fields.values())
        }
        val handler = StepTwoLoginHandler(this)
        SeldeFenRepo(requireContext()).connectCommit(payload) { handler(it.toTaskResult()) }
    }

    companion object {
        private const val ARG_STATE = "login_state"
        private const val ARG_SESSION_ID = "session_id"
        private const val ARG_BANK = "bank"

        fun newInstance(state: LoginState, sessionId: String, bank: Bank) = LoginStepTwo().apply {
            arguments = Bundle().apply {
                putSerializable(ARG_STATE, state)
                putString(ARG_SESSION_ID, sessionId)
                putSerializable(ARG_BANK, bank)
            }
        }
    }
}
