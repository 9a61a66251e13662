package com.seldefen.sdk.views.v2;

import com.seldefen.sdk.R;

/*
 * Default theme used by text input fields
 */
public final class BaseTextInputFieldViewKt {
    /**
     * This holds a style resource id, not a resolved theme, and the getter returns this same
     * constant.
     */
    public static final int THEME_TEXT_INPUT = R.style.Widget_MaterialComponents_TextInputLayout_FilledBox;

    public static final int getTHEME_TEXT_INPUT() {
        return THEME_TEXT_INPUT;
    }
}
