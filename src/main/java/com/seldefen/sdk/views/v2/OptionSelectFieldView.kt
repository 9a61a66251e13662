/*
 * A dropdown form field that lets the user pick one of a field's options by its label, with a
 * free-text "Other" mode. Options are stored in a label-keyed map and shown through an adapter of
 * labels. A text watcher maps the typed text to an option, corrects its letter case, and then, on
 * the main thread, writes the option value into the field default and notifies the listener,
 * either at once or after 500 ms. Choosing a label equal to "other" adds a nested text input whose
 * text becomes a temporary option. Validation accepts only an exact label match unless Other mode
 * is on.
 */
package com.seldefen.sdk.views.v2

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.google.android.material.textfield.TextInputLayout
import com.seldefen.sdk.R
import com.seldefen.sdk.core.SeldeFenParams
import com.seldefen.sdk.core.util.getDp
import com.seldefen.sdk.data.models.Field
import com.seldefen.sdk.data.models.Option
import com.seldefen.sdk.data.models.Product
import com.seldefen.sdk.data.models.ValidationResult
import com.seldefen.sdk.ui.productFieldsLogcat

@SuppressLint("ViewConstructor")
class OptionSelectFieldView : BaseTextInputFieldView {
    private lateinit var autoCompleteView: MaterialAutoCompleteTextView
    /**
     * The current option set, used for the typing restriction and for validation; unlike optionMap
     * it is replaced as a whole on each bind.
     */
    private lateinit var options: MutableList<Option>
    /**
     * Main-looper handler used to debounce listener notification from the text watcher.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Starts as a no-op so the first removeCallbacks in the watcher has a valid target.
     */
    private var pendingRunnable: Runnable = Runnable { /* no-op */ }

    /**
     * Receives null when the text matches no label.
     */
    fun interface OptionSelectedListener { fun onOptionSelected(option: Option?) }
    private var optionSelectedListener: OptionSelectedListener? = null

    /**
     * Runs after the super constructor and before either constructor body, so options is an empty
     * list until options are bound.
     */
    init { options = mutableListOf() }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        // This constructor has no field, so no options are bound and the field is not enabled
        // here.
        initViews()
    }

    constructor(
        context: Context,
        field: Field,
        product: Product,
        seldeFenParams: SeldeFenParams
    ) : super(context, field, product, seldeFenParams) {
        initViews()
        // Needs autoCompleteView, so it must follow initViews.
        selectMatchingOption()
        // A value preset from launch params leaves the field both disabled and untouchable.
        if (isValuePresetFromLaunchParams) {
            disableField()
            lockField()
        }
    }

    // ---------- Custom item layout for dropdown ----------
    private fun makeDropdownAdapter(items: List<String>): ArrayAdapter<String> =
        ArrayAdapter(
            context,
            R.layout.view_seldefen_dropdown_item,
            R.id.textViewLabel,
            items
        )

    /** “Other” handler abstraction */
    interface OtherHandler {
        fun enterOtherInputMode()
        fun exitOtherInputMode()
    }

    /**
     * Assigned in initViews before anything can call it.
     */
    private lateinit var otherHandler: OtherHandler

    /**
     * “Other” handler that shows a text input.
     */
    inner class OtherHandlerB : OtherHandler {
        override fun enterOtherInputMode() {
            // Returns silently, leaving Other mode off, when field or product is missing.
            val f = field ?: return
            val p = product ?: return

            otherModeActive = true

            // Fixed id that marks the temporary option, so each keystroke replaces it instead of
            // adding another.
            val otherValueOptionId = "__otherValueOption"
            // Copied as a plain string field with no option list, so the nested view is free text
            // labelled "Enter <label>".
            val otherValueField = f.copy(
                type = "string",
                optionData = null,
                label = "Enter ${f.label}"
            )

            otherInputView = TextInputFieldView(context, otherValueField, p, seldeFenParams).apply {
                // For example, typing "ab" then "abc" removes the option "ab" and adds "abc", so
                // options holds one temporary entry.
                valueListener = object : BaseTextInputFieldView.ValueListener {
                    override fun onValueChanged(value: String) {
                        // Build current "other" option (may be empty string while typing)
                        val newOption = Option(value, value, otherValueOptionId)

                        // Replace existing temp "other" option if present
                        options.firstOrNull { it.internalId == otherValueOptionId }?.let {
                            options.remove(it)
                            // Removes the map entry only if it is this same instance, so a real
                            // option sharing the label stays mapped.
                            if (optionMap[it.label] === it) optionMap.remove(it.label)
                        }

                        options.add(newOption)
                        // Never overwrites an existing label, so a real option keeps priority over
                        // the typed text.
                        if (newOption.label !in optionMap) optionMap[newOption.label] = newOption

                        // Keep field default in sync
                        this@OptionSelectFieldView.field?.defaultValue = value
                    }
                }
            }

            addView(otherInputView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
            otherInputView?.requestFocus()
        }

        /**
         * Only hides the nested view; the temporary option stays in options and the reference
         * stays in otherInputView.
         */
        override fun exitOtherInputMode() {
            otherModeActive = false
            removeView(otherInputView)
        }
    }

    private var otherModeActive: Boolean = false
    private var otherInputView: TextInputFieldView? = null

    /**
     * Label to option; with duplicate labels in one bind the later option wins, and entries from
     * earlier binds are not cleared.
     */
    private val optionMap: MutableMap<String, Option> = mutableMapOf()
    var selectedOption: Option? = null
        private set

    private fun initViews() {
        // The handler must exist before bootstrapAfterInit, because the text watcher calls
        // exitOtherInputMode on empty text.
        otherHandler = OtherHandlerB()
        autoCompleteView = MaterialAutoCompleteTextView(context)
        bootstrapAfterInit()
    }

    fun setOptionSelectedListener(listener: OptionSelectedListener) {
        optionSelectedListener = listener
    }

    private fun handleItemClick(
        adapter: ArrayAdapter<String>,
        owner: OptionSelectFieldView,
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        // The adapter holds labels, so position gives a label and the map gives the option.
        val selectedLabel = adapter.getItem(position)
        owner.selectedOption = owner.optionMap[selectedLabel]

        val labelTrimmedLower = selectedLabel?.lowercase()?.trim()
        // Matches "Other" or " other " too. Exiting first removes any earlier nested view so only
        // one is ever added.
        if (labelTrimmedLower == "other") {
            owner.otherHandler.exitOtherInputMode()
            owner.otherHandler.enterOtherInputMode()
        } else {
            owner.otherHandler.exitOtherInputMode()
        }
    }

    /**
     * Reads the typing restriction from the options property, not newOptions, so callers assign
     * options first.
     */
    private fun bindOptionsList(newOptions: List<Option>) {
        newOptions.forEach {
            optionMap[it.label] = it
        }

        val optionLabels = newOptions.map { it.label }
        val adapter = makeDropdownAdapter(optionLabels)

        autoCompleteView.apply {
            // Suggestions appear from the first typed character.
            threshold = 1                            // show dropdown on first char
            dropDownVerticalOffset = 2.getDp()

            setAdapter(adapter)
            setOnItemClickListener { parent, view, position, id ->
                handleItemClick(adapter, this@OptionSelectFieldView, parent, view, position, id)
            }
        }

        // Prevent typing when there are fewer than 4 options
        val shouldRestrictToSelectionOnly = options.size < 4
        // For example, 3 options give TYPE_NULL and a tap opens the list; 4 or more keep typing
        // for filtering.
        if (shouldRestrictToSelectionOnly) {
            productFieldsLogcat.logger().channel("custom-views")
                .scope("OptionSelectFieldView:bindOptionsList")
                .debug("[${field?.code}] shouldPreventTyping=true")
            autoCompleteView.inputType = InputType.TYPE_NULL
            autoCompleteView.setOnTouchListener { v, ev ->
                if (ev?.action == MotionEvent.ACTION_UP) autoCompleteView.showDropDown()
                // Returning true consumes every touch, so only the explicit showDropDown opens the
                // list.
                true
            }
        } else {
            productFieldsLogcat.logger().channel("custom-views")
                .scope("OptionSelectFieldView:bindOptionsList")
                .debug("[${field?.code}] shouldPreventTyping=false")
            autoCompleteView.inputType = InputType.TYPE_CLASS_TEXT
            autoCompleteView.setOnTouchListener(null) // ensure default behavior
        }
    }

    /**
     * Does nothing when the field has no options, leaving the field in its initial state. The
     * selected option is matched against the current text ignoring case.
     */
    private fun selectMatchingOption() {
        val optionsList = field?.optionData?.options
        if (!optionsList.isNullOrEmpty()) {
            options = optionsList.toMutableList()
            bindOptionsList(optionsList)
            enableField()
            selectedOption = options.firstOrNull { it.label.lowercase() == getInputValue().lowercase() }
        }
    }

    /**
     * Empties only the dropdown; options and optionMap keep their entries.
     */
    fun clearOptions() {
        autoCompleteView.setAdapter(makeDropdownAdapter(emptyList()))
        clearValue()
    }

    fun setOptions(newOptions: List<Option>) {
        setLoading(false)
        // Auto-validation is off while the adapter and input type change, then turned back on.
        allowAutoValidate = false
        options = newOptions.toMutableList()
        bindOptionsList(newOptions)
        allowAutoValidate = true
    }

    override fun setInputValue(stringValue: String?) {
        autoCompleteView.setText(stringValue)
    }

    override fun getInputValue(): String = autoCompleteView.text.toString()

    override fun disableField() {
        endIconMode = TextInputLayout.END_ICON_NONE
        endIconDrawable = null
        autoCompleteView.isEnabled = false
    }

    /**
     * The consuming touch listener replaces any set by bindOptionsList, and non-focusable stops
     * keyboard entry.
     */
    override fun lockField() {
        autoCompleteView.apply {
            isFocusable = false
            endIconMode = TextInputLayout.END_ICON_NONE
            endIconDrawable = null
            setOnTouchListener { _, _ -> true } // consume touches
        }
    }

    override fun enableField() {
        endIconMode = TextInputLayout.END_ICON_DROPDOWN_MENU
        setEndIconDrawable(R.drawable.ic_dropdown)
        autoCompleteView.isEnabled = true
    }

    /**
     * Setting empty text triggers the watcher, which leaves Other mode and notifies with null.
     */
    override fun clearValue() {
        selectedOption = null
        autoCompleteView.setText("")
    }

    override fun attachInputView() {
        addView(autoCompleteView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
    }

    override fun applyBoxStyling() {
        endIconMode = TextInputLayout.END_ICON_DROPDOWN_MENU
        setEndIconDrawable(R.drawable.ic_dropdown)
    }

    override fun setupInputType() {
        autoCompleteView.inputType = InputType.TYPE_CLASS_TEXT
    }

    override fun setupInputViewAppearance() {
        autoCompleteView.apply {
            background = null
            textSize = 15f
            setPadding(8.getDp(), 20.getDp(), 8.getDp(), 10.getDp())
            typeface = ResourcesCompat.getFont(context, R.font.open_sans)
        }
    }

    override fun setupInputFilters() {
        val filters = buildList {
            val lengthRule = lengthValidationRule
            // A max of zero or less adds no length limit.
            if (lengthRule.max > 0) add(InputFilter.LengthFilter(lengthRule.max))
        }
        autoCompleteView.filters = filters.toTypedArray()
    }

    override fun setupValueChangeObserver() {
        autoCompleteView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                val text = editable?.toString().orEmpty()

                // End-icon behavior: clear on typing, else show dropdown
                if (text.isNotEmpty()) {
                    endIconMode = TextInputLayout.END_ICON_CLEAR_TEXT
                    setEndIconDrawable(R.drawable.ic_baseline_clear_24)
                } else {
                    // Clearing the text always leaves Other mode.
                    otherHandler.exitOtherInputMode()
                    endIconMode = TextInputLayout.END_ICON_DROPDOWN_MENU
                    setEndIconDrawable(R.drawable.ic_dropdown)
                }

                // For example, with label "Red" and text "red", the text is not a key but matches
                // ignoring case, so it is replaced by "Red".
                val optionExistsWithDifferentCase =
                    text !in optionMap && optionMap.keys.any { it != text && it.lowercase() == text.lowercase() }

                // Correct the letter case to match an existing option label
                if (optionExistsWithDifferentCase) {
                    val correctLabel = optionMap.keys.firstOrNull { it != text && it.lowercase() == text.lowercase() }
                    setInputValue(correctLabel)
                    // Stops here because setInputValue fires the watcher again with the exact
                    // label, which then does the notification.
                    return
                }

                val selectedOptionLocal = optionMap[text]
                onInputValueChanged(text, selectedOptionLocal?.value)

                // Cancels the previous pending notification so rapid typing yields one call.
                handler.removeCallbacks(pendingRunnable)
                pendingRunnable = Runnable {
                    // In Other mode the nested view writes defaultValue, so this skips to avoid
                    // overwriting it.
                    if (!otherModeActive) {
                        // Keep field value consistent with what we have (may be empty while typing)
                        field?.defaultValue = selectedOptionLocal?.value ?: ""
                        optionSelectedListener?.onOptionSelected(selectedOptionLocal)
                        if (selectedOptionLocal == null) {
                            productFieldsLogcat
                                .logger().channel("OptionSelectFieldView")
                                .section("onOptionValueSet")
                                .debug("--> Current value is not among the provided options")
                        }
                    }
                }

                // Empty text or an exact match notifies on the next loop; partial text waits 500
                // ms and is cancelled by the next keystroke.
                if (text.isEmpty() || selectedOptionLocal != null) {
                    handler.post(pendingRunnable)
                } else {
                    handler.postDelayed(pendingRunnable, 500)
                }
            }
        })
    }

    /**
     * The check is case-sensitive and is skipped for empty input, an empty option list or Other
     * mode; otherwise the base rules decide.
     */
    override fun validateSpecificRequirements(): ValidationResult {
        val input = getInputValue()

        // User has typed something but it's not exactly matching a provided option (case-sensitive)
        if (input.isNotEmpty() && options.isNotEmpty() && !otherModeActive) {
            val labelFound = options.firstOrNull { it.label == input }
            if (labelFound == null) {
                return ValidationResult(false, "Invalid $label value")
            }
        }

        return super.validateSpecificRequirements()
    }
}
