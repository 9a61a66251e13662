package ui

import android.os.Bundle
import com.seldefen.sdk.modules.products.ProductFieldsScreenManager
import com.seldefen.sdk.ui.SeldeFenActivity

/** Collection mode's first screen: the product's fields, as the bottom page. */
class CollectionModeBootstrapper(private val activity: SeldeFenActivity) : () -> Unit {
    override fun invoke() {
        ProductFieldsScreenManager(activity, workflowMode = false)
            .openProductFieldsFragment(Bundle(), addToBackStack = false)
    }
}
