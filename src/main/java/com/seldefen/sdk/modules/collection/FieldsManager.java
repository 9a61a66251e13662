/*
 * Contract for filling applicant and product fields and turning one Field into a View.
 */
package com.seldefen.sdk.modules.collection;

import android.view.View;

import com.seldefen.sdk.data.models.Field;

public interface FieldsManager {
    void populateApplicantFields();
    void populateProductFields();
    View buildFieldView(Field field);
}
