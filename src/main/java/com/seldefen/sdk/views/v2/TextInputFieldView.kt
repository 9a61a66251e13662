/*
 * Text-entry field view that builds a TextInputEditText and supplies it to the setup hooks of
 * BaseTextInputFieldView. Every constructor path creates the edit text and then calls
 * bootstrapAfterInit. The overrides map the field's type to an input type, cap length from
 * lengthValidationRule, and style the box with a clear-text end icon. Every text change, typed or
 * set in code, is reported through onInputValueChanged.
 */
package com.seldefen.sdk.views.v2

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.textfield.TextInputEditText
import com.seldefen.sdk.R
import com.seldefen.sdk.core.SeldeFenParams
import com.seldefen.sdk.core.util.getDp
import com.seldefen.sdk.data.models.Field
import com.seldefen.sdk.data.models.FieldTypes
import com.seldefen.sdk.data.models.Product

open class TextInputFieldView : BaseTextInputFieldView {

    /**
     * Assigned in createInputEditText, which runs in the constructor bodies after the superclass
     * constructor has finished. Any read before then throws UninitializedPropertyAccessException.
     */
    lateinit var inputEditText: TextInputEditText

    constructor(context: Context) : this(context, null)
    constructor(context: Context, set: AttributeSet?) : super(context, set) { createInputEditText() }

    constructor (
        context: Context,
        field: Field,
        product: Product,
        seldeFenParams: SeldeFenParams
    ) : super(context, field, product, seldeFenParams) { createInputEditText() }

    /**
     * The checks run in order and the first match wins, so phone and email detection take
     * precedence over the type string. A null field falls back to plain text. For example, a
     * NUMBER_STRING field gets TYPE_CLASS_NUMBER, the same keyboard as NUMBER.
     */
    private fun getInputType(): Int {
        return when {
            field == null -> InputType.TYPE_CLASS_TEXT
            field!!.isPhoneField() -> InputType.TYPE_CLASS_PHONE
            field!!.isEmailField() -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            // Adding the flags with + gives the same value as or here, because the class bits and
            // the flag or variation bits do not overlap.
            field!!.type == FieldTypes.STRING.value -> InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_FLAG_CAP_WORDS
            field!!.type == FieldTypes.PASSWORD.value -> InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_PASSWORD
            field!!.type == FieldTypes.DATE.value -> InputType.TYPE_CLASS_TEXT
            field!!.type == FieldTypes.NUMBER.value -> InputType.TYPE_CLASS_NUMBER
            field!!.type == FieldTypes.NUMBER_STRING.value -> InputType.TYPE_CLASS_NUMBER
            // TYPE_NULL marks the content as not editable text, so boolean and string-array fields
            // get no text keyboard.
            field!!.type == FieldTypes.BOOLEAN.value -> InputType.TYPE_NULL
            field!!.type == FieldTypes.STRING_ARRAY.value -> InputType.TYPE_NULL
            else -> InputType.TYPE_CLASS_TEXT
        }
    }

    fun createInputEditText() {
        inputEditText = TextInputEditText(context, null)
        // Runs only once inputEditText exists, because every override below dereferences it.
        bootstrapAfterInit()
    }

    override fun attachInputView() {
        // Attach edittext to the container.
        addView(
            inputEditText, LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
        )
    }

    override fun applyBoxStyling() {
        // Update the end icon mode.
        endIconMode = END_ICON_CLEAR_TEXT
        setEndIconDrawable(R.drawable.ic_baseline_clear_24)
    }

    override fun setupInputType() {
        val inputTypeValue = getInputType()
        inputEditText.inputType = inputTypeValue
    }

    override fun setupInputViewAppearance() {
        inputEditText.apply {
            background = null
            textSize = 15f
            setPadding(getDp(8), getDp(20), getDp(8), getDp(10))
            typeface = ResourcesCompat.getFont(context, R.font.open_sans)
        }
    }

    override fun enableField() {
        inputEditText.isEnabled = true
    }

    override fun disableField() {
        inputEditText.isEnabled = false
    }

    override fun setupInputFilters() {
        val inputFilters = arrayListOf<InputFilter>()

        // A max of 0 or less means no limit. The array is then empty, and assigning it also
        // removes any filters set earlier. For example, a max of 10 installs LengthFilter(10),
        // which cuts input past ten characters.
        if (lengthValidationRule.max > 0) {
            inputFilters.add(InputFilter.LengthFilter(lengthValidationRule.max))
        }

        inputEditText.filters = inputFilters.toTypedArray()
    }

    override fun setupValueChangeObserver() {
        inputEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The same string is passed as both arguments, and a null Editable passes null
                // twice.
                onInputValueChanged(s?.toString(), s?.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }

        })
    }

    override fun getInputValue(): String {
        // Never returns null: missing text yields an empty string.
        return inputEditText.text?.toString() ?: ""
    }

    override fun setInputValue(value: String?) {
        // setText fires the text watcher, so values set in code also reach onInputValueChanged
        // once setupValueChangeObserver has run.
        inputEditText.setText(value)
    }

    override fun clearValue() {
        // This also notifies the watcher with an empty string. A null field skips only the
        // defaultValue reset.
        inputEditText.setText("")
        field?.defaultValue = ""
    }

    override fun lockField() {
        inputEditText.apply {
            // Only focusability changes. Unlike disableField, the view stays enabled.
            isFocusable = false
        }
    }

}
