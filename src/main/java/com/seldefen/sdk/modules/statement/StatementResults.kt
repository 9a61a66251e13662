package com.seldefen.sdk.modules.statement

import android.content.Context
import com.seldefen.sdk.core.SeldeFenParams
import com.seldefen.sdk.core.networking.Result
import com.seldefen.sdk.core.util.Utils
import com.seldefen.sdk.data.models.BankForm
import com.seldefen.sdk.data.models.ConnectLoginField
import com.seldefen.sdk.data.models.Product
import com.seldefen.sdk.ui.ErrorMsg
import com.seldefen.sdk.ui.MessageBehaviour
import com.seldefen.sdk.ui.TaskResult
import com.seldefen.sdk.views.v2.TextInputFieldView
import android.widget.LinearLayout

/**
 * The repo's [Result] as the [TaskResult] the statement screens' handlers take: server errors are
 * toasts, other failures alerts. A success's data may be null.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> Result<Any?>.toTaskResult(): TaskResult<T> = when (this) {
    is Result.Loading -> TaskResult.Loading(isLoading)
    is Result.Failure -> TaskResult.Fail(
        ErrorMsg(
            exception.message ?: "",
            Utils.getErrorToShow(exception),
            exception,
            if (exception.serverError) MessageBehaviour.TOAST else MessageBehaviour.ALERT
        )
    )
    is Result.Success -> TaskResult.Success(data as T)
}

/** One input per form entry of a bank's login step, added to [container]. */
internal class BankFormFields(
    private val container: LinearLayout,
    private val params: SeldeFenParams,
) {
    private val views = mutableListOf<Pair<BankForm, TextInputFieldView>>()

    fun show(forms: List<BankForm>?) {
        container.removeAllViews()
        views.clear()
        forms?.forEach { form ->
            val field = form.toField()
            val view = TextInputFieldView(container.context, field, Product(), params)
            view.hint = field.hint
            container.addView(view)
            views += form to view
        }
    }

    /** What was typed, under each form entry's name. */
    fun values(): List<ConnectLoginField> =
        views.map { (form, view) -> ConnectLoginField(form.name, view.inputValue, form.contentType) }
}
