package com.seldefen.sdk.modules.products

import android.os.Bundle
import app.productchoice.ProductFieldsPageAdder
import com.seldefen.sdk.core.SeldeFenParams
import com.seldefen.sdk.ui.SeldeFenActivity

/** Opens the product fields screen for the launch's product (collection) or a chosen one (workflow). */
class ProductFieldsScreenManager(
    val activity: SeldeFenActivity,
    val workflowMode: Boolean,
    val params: SeldeFenParams = activity.seldeFenParams,
) {
    fun openProductFieldsFragment(arguments: Bundle?, addToBackStack: Boolean) {
        ProductFieldsPageAdder(this, arguments, addToBackStack)()
    }
}
