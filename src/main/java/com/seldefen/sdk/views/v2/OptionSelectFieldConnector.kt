/*
 * Links two option fields so that the receiver depends on the provider's choice. connect registers
 * a listener on the provider that forwards each selected Option to connectAction. It then either
 * clears and disables the receiver while the provider is empty, or applies the current selection
 * at once. awaitingProvider carries the disabled state from connect to the first later selection,
 * which re-enables the receiver.
 */
package com.seldefen.sdk.views.v2

import com.seldefen.sdk.core.logging.Logg
import com.seldefen.sdk.data.models.Option

class OptionSelectFieldConnector {

    private var provider: OptionSelectFieldView? = null
    private var receiver: OptionSelectFieldView? = null
    private var connectAction: ((Option?) -> Unit)? = null

    /**
     * True only after a connect that found the provider empty, until the next selection. Both
     * paths that clear it enable the receiver first.
     */
    private var awaitingProvider = false

    fun connect(provider: OptionSelectFieldView, receiver: OptionSelectFieldView, connectAction: (Option?) -> Unit) {
        this.provider = provider.apply {
            this?.setOptionSelectedListener {
                Logg.blockDebug("--> provider option selected value: {${it?.value}}", "OptionSelectFieldConnector")

                if (awaitingProvider) {
                    this@OptionSelectFieldConnector.receiver?.enableField()
                    awaitingProvider = false
                }

                // connectAction is read from the property when a selection happens, not captured
                // here, so it sees the value assigned further down in connect.
                this@OptionSelectFieldConnector.connectAction?.invoke(it)
            }
        }
        this.receiver = receiver

        if (this.provider == null || this.receiver == null) {
            Logg.debug("--> WARN (OptionSelectFieldConnector) - Either or both of provider and connector is null.")
            return
        }

        val providerValue = this.provider?.getInputValue() ?: ""
        this.connectAction = connectAction

        if (providerValue.isEmpty()) {
            // Disable receiver.
            this.receiver?.allowAutoValidate = false
            this.receiver?.clearValue()
            this.receiver?.disableField()
            this.receiver?.allowAutoValidate = true
            awaitingProvider = true
        } else {
            val selectedOption = this.provider?.selectedOption
            Logg.blockDebug("--> provider option selected value: {${selectedOption?.value}}", "OptionSelectFieldConnector")

            // The flag can still be true from an earlier connect on this instance, so a non-empty
            // provider re-enables the receiver here too.
            if (awaitingProvider) {
                this@OptionSelectFieldConnector.receiver?.enableField()
                awaitingProvider = false
            }

            // The action takes Option?, so a null selectedOption is passed on unchanged.
            this.connectAction?.invoke(selectedOption)
        }

    }
}
