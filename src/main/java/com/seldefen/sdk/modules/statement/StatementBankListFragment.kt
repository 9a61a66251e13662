package com.seldefen.sdk.modules.statement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import com.seldefen.sdk.R
import com.seldefen.sdk.core.UiConfig
import com.seldefen.sdk.core.networking.SeldeFenRepo
import com.seldefen.sdk.core.util.addFragmentPage
import com.seldefen.sdk.data.models.Bank
import com.seldefen.sdk.databinding.FragmentStatementBanklistBinding
import com.seldefen.sdk.ui.fragments.SeldeFenBaseFragment
import statement.callbacks.BankListHandler

/**
 * The banks the service supports; the search narrows the list by name, and a picked bank opens
 * its login.
 */
class StatementBankListFragment : SeldeFenBaseFragment(R.layout.fragment_statement_banklist) {
    lateinit var binding: FragmentStatementBanklistBinding
    val bankAdapter = BankAdapter { openLogin(it) }
    val bankMutableList = mutableListOf<Bank>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)!!
        binding = FragmentStatementBanklistBinding.bind(view)
        return view
    }

    override fun applyTheme(config: UiConfig) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = bankAdapter
        binding.backButton.setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        binding.closeBtn.setOnClickListener { exitWithError(getString(R.string.statement_closed)) }
        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?) = false
            override fun onQueryTextChange(newText: String?): Boolean {
                bankAdapter.populateItems(bankMutableList.filter { it.bankName.contains(newText.orEmpty(), true) })
                return true
            }
        })

        val handler = BankListHandler(this)
        SeldeFenRepo(requireContext()).getBanks { handler(it.toTaskResult()) }
    }

    fun displayLoading(isLoading: Boolean) {
        binding.message.text = if (isLoading) getString(R.string.statement_loading_banks) else ""
    }

    private fun openLogin(bank: Bank) {
        seldeFenActivity.addFragmentPage(LoginStepOne.newInstance(bank))
    }
}
