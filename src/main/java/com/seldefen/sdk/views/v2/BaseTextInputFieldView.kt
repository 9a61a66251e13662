package com.seldefen.sdk.views.v2

import android.content.Context
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Patterns
import android.util.TypedValue

import androidx.annotation.AttrRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.getDrawableOrThrow

import com.google.android.material.textfield.TextInputLayout
import com.seldefen.sdk.R
import com.seldefen.sdk.core.SeldeFenParams
import com.seldefen.sdk.core.util.getDp
import com.seldefen.sdk.core.util.isNotEmptyString
import com.seldefen.sdk.data.models.Field
import com.seldefen.sdk.data.models.LengthValidation
import com.seldefen.sdk.data.models.Product
import com.seldefen.sdk.data.models.ValidationResult
import com.seldefen.sdk.ui.productFieldsLogcat
import com.seldefen.sdk.views.FieldFiller

/**
 * Base class for product field types
 */
abstract class BaseTextInputFieldView : TextInputLayout, FieldFiller, InputField {
  /**
   * Null when the view is built from a Field rather than inflated.
   */
  val attrs: AttributeSet?
  var valueListener: ValueListener? = null
  var seldeFenParams: SeldeFenParams = SeldeFenParams()
  var allowAutoValidate = true
  /**
   * Only initWithLaunchParams sets this, and only when it finds a non-empty launch value.
   */
  var isValuePresetFromLaunchParams = false
    private set
  var specialValidation: ((BaseTextInputFieldView) -> ValidationResult)? = null

  /**
   * Default length validation. Might be overridden by parsed field.validation.length value
   */
  val defaultLengthValidation = LengthValidation(min = 0, max = 196)

  @JvmOverloads
  constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
  ) : super(context, attrs, defStyleAttr) {
    this.attrs = attrs
  }

  constructor(
    context: Context,
    field: Field,
    product: Product,
    seldeFenParams: SeldeFenParams,
    @AttrRes defStyleAttr: Int = 0
  ) : this(context, null, defStyleAttr) {
    this.field = field
    this.product = product
    this.seldeFenParams = seldeFenParams
    // Hint suffix shows requiredness, e.g. "Email (optional)" or "Email *".
    hint =
        if (field.isOptional) "${field.label} (optional)" else "${field.label} *"
  }

  var field: Field? = null
  var product: Product? = null

  val fieldModel: Field?
    get() = this.field

  /**
   * Apply the standard box styling and run all initializers in order
   */
  fun bootstrapAfterInit() {
    applyDefaultBoxInitialization(this)
    applyBoxStyling()
    initWithLaunchParams()
    setupInputViewAppearance()
    setupInputType()
    setupInputFilters()
    attachInputView()
    setupValueChangeObserver()
  }

  /**
   * Default value parsed from Field config
   */
  override fun getFieldValue(): String = this.field?.defaultValue ?: ""
  val label: String
    get() = this.field?.label ?: "Field"

  open fun initWithLaunchParams() {
    field?.let {
      // attempt to load value from config definition into field
      val launchParamFieldValue = getLaunchParamValue(it, seldeFenParams)

      // An empty or null launch value leaves the config default in place and the field editable.
      if (isNotEmptyString(launchParamFieldValue)) {
        // set application data
        it.defaultValue = launchParamFieldValue!!

        // set result response
        inputValue = launchParamFieldValue

        // mark the value as preset from launch params
        isValuePresetFromLaunchParams = true

        // lock field
        disableField()
        lockField()
      }
    }
  }

  /**
   * Abstract initializers
   */
  abstract fun setupInputViewAppearance()

  abstract fun setupInputType()

  abstract fun setupInputFilters()

  abstract fun attachInputView()

  abstract fun applyBoxStyling()

  /**
   * Reset the value of the field to empty string
   */
  abstract fun clearValue()

  /**
   * Allow user to update value of a field
   */
  abstract fun enableField()

  /**
   * Update state for user to view but not edit a field
   */
  abstract fun disableField()

  /**
   * Prevent further changes to the field
   */
  abstract fun lockField()

  /**
   * Relevant for TextField types. Observe and validate all input extracting the output value
   */
  abstract fun setupValueChangeObserver()

  /**
   * Get length validation rule for the specific input.
   */
  val lengthValidationRule: LengthValidation
    get() {
      // Bounds of 0 disable both length checks in validate().
      val fld = this.field ?: return LengthValidation(0, 0)

      // An explicit config length wins. Otherwise phone fields allow at most 15 characters and all
      // other fields 0..196.
      return if (fld.validation != null && fld.validation?.length != null) {
        fld.validation?.length ?: defaultLengthValidation
      } else if (fld.isPhoneField()) {
        LengthValidation(min = 0, max = 15)
      } else {
        defaultLengthValidation
      }
    }

  /**
   * Return true if the field is optional
   */
  val isOptional: Boolean
    get() = this.field?.isOptional ?: true

  /**
   * Return true if the field is required
   */
  val isRequired: Boolean
    get() = this.field?.isRequired() ?: false

  /**
   * Callback triggered when user updates value of the field
   */
  fun onInputValueChanged(
    oldValue: String?,
    newValue: String?
  ) {
    // save newValue to sdk store
    field?.defaultValue = newValue ?: ""

    productFieldsLogcat.logger()
      .channel("BaseTextInputFieldView")
      .scope("onInputValueChanged()")
      .debug("--> $label = $oldValue")

    // notify registered listeners of the updated value
    valueListener?.onValueChanged(newValue ?: "")

    // Clears any shown error when validation passes.
    if (this.allowAutoValidate) {
      // validate on update
      val validationResult = validate()
      error = if (validationResult.pass) null else validationResult.error
    }
  }

  override fun setFieldError(message: String?) {
    error = message
  }

  /**
   * Set loading status of the field
   */
  private var endIconModeBackup = 0
  private var endIconDrawableBackup: Drawable? = null

  /**
   * setLoading(false) restores the end icon saved by the preceding setLoading(true).
   */
  fun setLoading(value: Boolean = true) {
    if (value) {
      endIconModeBackup = endIconMode
      endIconDrawableBackup = endIconDrawable
      endIconMode = END_ICON_CUSTOM
      endIconDrawable = progressBarDrawable

      endIconDrawable?.let {
        if (it is Animatable) {
          (it as Animatable).start()
        }
      }
    } else {
      endIconMode = endIconModeBackup
      endIconDrawable = endIconDrawableBackup
    }
  }

  val progressBarDrawable: Drawable
    get() {
      val outValue = TypedValue()
      context.theme.resolveAttribute(
        android.R.attr.progressBarStyleSmall,
        outValue,
        false
      )

      // getDrawableOrThrow throws if the theme's small progress style has no
      // indeterminateDrawable. The drawable is read before the TypedArray is recycled.
      return context.obtainStyledAttributes(
        outValue.data,
        intArrayOf(android.R.attr.indeterminateDrawable)
      ).run {
        val drawable = getDrawableOrThrow(0)
        recycle()
        drawable
      }
    }

  /**
   * Run validations against input value.
   * Specific subclasses may override this function as relevant
   */
  override fun validate(): ValidationResult {
    val value = inputValue

    // Whitespace-only input counts as empty. An empty optional field passes without length or
    // specific checks.
    if (value.trim().isEmpty()) {
      return if (this.isRequired) {
        productFieldsLogcat.logger()
          .scope("validate()")
          .debug("--> $label failed validation - required field")
        ValidationResult(false, "$label is required")
      } else {
        ValidationResult(true)
      }
    } else if ((field?.validationTest ?: "").isNotEmpty()) {
      // regex validationTest rule
      val pattern = Regex(field?.validationTest ?: "")

      if (!pattern.matches(value)) {
        productFieldsLogcat.logger()
          .scope("validate()")
          .debug("--> $label: $value - Failed field.validationTest validation - ${(field?.validationTest ?: "")}")
        return ValidationResult(false, "Invalid $label")
      }
    } else if (field?.isEmailField() == true) {
      // email address validation rule
      val emailPattern = Patterns.EMAIL_ADDRESS
      if (!emailPattern.matcher(value).matches()) {
        productFieldsLogcat.logger()
          .debug("--> $label failed validation - Invalid email address")
        return ValidationResult(false, "Invalid $label")
      }
    }

    // length validation rule
    val lengthValidationRule = this.lengthValidationRule

    // Length is checked on the untrimmed value. With the default max of 196, a 197-character value
    // fails.
    if (lengthValidationRule.max > 0 &&
      value.length > lengthValidationRule.max
    ) {
      return ValidationResult(
        false,
        "Exceeded max characters for $label"
      )
    } else if (lengthValidationRule.min > 0 &&
      value.length < lengthValidationRule.min
    ) {
      return ValidationResult(
        false,
        "Insufficient characters for $label"
      )
    }

    // specific requirements check
    val specificValidationResult = validateSpecificRequirements()
    if (!specificValidationResult.pass) return specificValidationResult

    return ValidationResult(true)
  }

  /**
   * Run validation specific to a field implementation
   */
  open fun validateSpecificRequirements(): ValidationResult {
    // When set, specialValidation decides the result in place of the default pass.
    specialValidation?.let {
      return it(
        this
      )
    }
    return ValidationResult(true)
  }

  interface ValueListener {
    fun onValueChanged(value: String)
  }

  companion object {
    /**
     * Helper to apply standard styling to Text Input widget box.
     */
    fun applyDefaultBoxInitialization(textInputLayout: TextInputLayout) {
      // Error display is enabled from the start so setFieldError and auto-validation can show
      // messages.
      textInputLayout.isErrorEnabled = true

      // box stroke and corner radius
      textInputLayout.setBoxCornerRadii(
        14f,
        14f,
        0f,
        0f
      )
      textInputLayout.boxBackgroundMode = TextInputLayout.BOX_BACKGROUND_FILLED

      textInputLayout.setBoxBackgroundColor(
        ContextCompat.getColor(
          textInputLayout.context,
          R.color.inputBgGrey
        )
      )

      // Stroke widths are in pixels: 2 when focused, 1 otherwise.
      textInputLayout.setBoxStrokeWidthFocused(2)
      textInputLayout.setBoxStrokeWidth(1)

      // offset padding top
      textInputLayout.setBoxCollapsedPaddingTop(6.getDp())
    }
  }
}
