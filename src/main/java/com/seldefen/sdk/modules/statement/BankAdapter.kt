package com.seldefen.sdk.modules.statement

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.seldefen.sdk.data.models.Bank
import com.seldefen.sdk.databinding.ItemBankBinding

/** The supported banks, one card each; a tap picks the bank. */
class BankAdapter(private val onBankPicked: (Bank) -> Unit) : RecyclerView.Adapter<BankAdapter.VH>() {
    private val items = mutableListOf<Bank>()

    class VH(val binding: ItemBankBinding) : RecyclerView.ViewHolder(binding.root)

    /** Shows [banks] in place of what was shown. */
    fun populateItems(banks: List<Bank>?) {
        items.clear()
        banks?.let { items.addAll(it) }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        VH(ItemBankBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: VH, position: Int) {
        val bank = items[position]
        holder.binding.bankName.text = bank.toString()
        holder.binding.root.setOnClickListener { onBankPicked(bank) }
    }
}
