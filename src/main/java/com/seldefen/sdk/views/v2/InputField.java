/*
 * Declares what an input field offers: getting and setting values, setting an error, and
 * validating.
 */
package com.seldefen.sdk.views.v2;

import com.seldefen.sdk.data.models.ValidationResult;

/**
 * Contract between different input field components
 */
public interface InputField {
    String getFieldValue();

    String getInputValue();

    void setFieldError(String error);

    void setInputValue(String value);

    ValidationResult validate();
}
