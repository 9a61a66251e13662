/*
 * Records a chosen product's code on the manager's params and activity, then opens its product
 * fields page on the back stack.
 */
package app.productchoice

import com.seldefen.sdk.data.models.Product
import com.seldefen.sdk.modules.products.ProductFieldsScreenManager
import com.seldefen.sdk.modules.workflow.ui.ProductChoiceFragment

class ProductSelectionHandler(
    private val manager: ProductFieldsScreenManager,
    private val fragment: ProductChoiceFragment
) : (Product) -> Unit {
    override fun invoke(product: Product) {
        manager.params.productCode = product.code
        manager.activity.setProductCode(product.code)

        // The choice fragment's arguments must not be null, and the product is put into that same
        // bundle before it is passed on.
        manager.openProductFieldsFragment(
            fragment.arguments!!.apply { putSerializable("extra_product", product) },
            addToBackStack = true
        )
    }
}
