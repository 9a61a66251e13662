/*
 * Turns an inflated fragment_workflow_applicant_data tree into an object with typed final fields.
 * Both inflate overloads funnel into bind, which looks up fourteen children of the root in a fixed
 * order and wraps the included layout in its own binding. It calls the constructor only after
 * every lookup has succeeded. The first missing child ends the lookups and produces a
 * NullPointerException carrying that child's resource name.
 */
package com.seldefen.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textview.MaterialTextView;
import com.seldefen.sdk.R;

/**
 * Holds typed views of fragment_workflow_applicant_data, rooted in a ConstraintLayout.
 * inclPoweredBySeldeFen is a nested binding over an included layout, not a plain view.
 */
public final class FragmentWorkflowApplicantDataBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final LinearLayoutCompat applicantInfoSection;

    @NonNull
    public final MaterialTextView applicantInfoTv;

    @NonNull
    public final LinearLayout applicantLayout;

    @NonNull
    public final FrameLayout buttonPanel;

    @NonNull
    public final CircularProgressIndicator buttonProgressIndicator;

    @NonNull
    public final AppCompatImageView closeBtn;

    @NonNull
    public final MaterialButton continueBtn;

    @NonNull
    public final NestedScrollView dataCaptureScrollContainer;

    /**
     * A ConstraintLayout Group is a helper that applies visibility to the views it references
     * rather than holding them as children. It is still looked up by id like any other child.
     */
    @NonNull
    public final Group headerGroup;

    /**
     * This is the nested binding for the layout included under id incl_poweredBySeldeFen. The field
     * name drops the underscore, so searching by field name will not match the resource id.
     */
    @NonNull
    public final LayoutPoweredBySeldefenBinding inclPoweredBySeldeFen;

    @NonNull
    public final AppCompatImageView orgLogo;

    @NonNull
    public final MaterialTextView productDesc;

    @NonNull
    public final MaterialTextView screenTitle;

    @NonNull
    public final LinearLayout tvGetStartedBox;

    public FragmentWorkflowApplicantDataBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayoutCompat applicantInfoSection, @NonNull MaterialTextView applicantInfoTv,
            @NonNull LinearLayout applicantLayout, @NonNull FrameLayout buttonPanel,
            @NonNull CircularProgressIndicator buttonProgressIndicator, @NonNull AppCompatImageView closeBtn,
            @NonNull MaterialButton continueBtn, @NonNull NestedScrollView dataCaptureScrollContainer,
            @NonNull Group headerGroup,
            @NonNull LayoutPoweredBySeldefenBinding inclPoweredBySeldeFen,
            @NonNull AppCompatImageView orgLogo, @NonNull MaterialTextView productDesc,
            @NonNull MaterialTextView screenTitle, @NonNull LinearLayout tvGetStartedBox) {
        this.rootView = rootView;
        this.applicantInfoSection = applicantInfoSection;
        this.applicantInfoTv = applicantInfoTv;
        this.applicantLayout = applicantLayout;
        this.buttonPanel = buttonPanel;
        this.buttonProgressIndicator = buttonProgressIndicator;
        this.closeBtn = closeBtn;
        this.continueBtn = continueBtn;
        this.dataCaptureScrollContainer = dataCaptureScrollContainer;
        this.headerGroup = headerGroup;
        this.inclPoweredBySeldeFen = inclPoweredBySeldeFen;
        this.orgLogo = orgLogo;
        this.productDesc = productDesc;
        this.screenTitle = screenTitle;
        this.tvGetStartedBox = tvGetStartedBox;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentWorkflowApplicantDataBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and attachToParent false, so the caller gets a detached
        // root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentWorkflowApplicantDataBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only supplies layout params to the inflated root here.
        // Attachment depends solely on attachToParent in the next step.
        View root = inflater.inflate(R.layout.fragment_workflow_applicant_data, parent, false);
        // parent must be non-null whenever attachToParent is true, since addView is called on it
        // without a check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentWorkflowApplicantDataBinding bind(@NonNull View rootView) {
        // id is reassigned before every lookup and read only after a break, so it always
        // identifies the lookup that failed.
        int id;
        missingId: {
            id = R.id.applicantInfoSection;
            LinearLayoutCompat applicantInfoSection = ViewBindings.findChildViewById(rootView, id);
            if (applicantInfoSection == null) {
                break missingId;
            }

            id = R.id.applicantInfoTv;
            MaterialTextView applicantInfoTv = ViewBindings.findChildViewById(rootView, id);
            if (applicantInfoTv == null) {
                break missingId;
            }

            id = R.id.applicantLayout;
            LinearLayout applicantLayout = ViewBindings.findChildViewById(rootView, id);
            if (applicantLayout == null) {
                break missingId;
            }

            id = R.id.buttonPanel;
            FrameLayout buttonPanel = ViewBindings.findChildViewById(rootView, id);
            if (buttonPanel == null) {
                break missingId;
            }

            id = R.id.buttonProgressIndicator;
            CircularProgressIndicator buttonProgressIndicator = ViewBindings.findChildViewById(rootView, id);
            if (buttonProgressIndicator == null) {
                break missingId;
            }

            id = R.id.closeBtn;
            AppCompatImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
            if (closeBtn == null) {
                break missingId;
            }

            id = R.id.continueBtn;
            MaterialButton continueBtn = ViewBindings.findChildViewById(rootView, id);
            if (continueBtn == null) {
                break missingId;
            }

            id = R.id.dataCaptureScrollContainer;
            NestedScrollView dataCaptureScrollContainer = ViewBindings.findChildViewById(rootView, id);
            if (dataCaptureScrollContainer == null) {
                break missingId;
            }

            id = R.id.headerGroup;
            Group headerGroup = ViewBindings.findChildViewById(rootView, id);
            if (headerGroup == null) {
                break missingId;
            }

            id = R.id.incl_poweredBySeldeFen;
            // Found as a plain View, because only the nested binding types the included layout's
            // root.
            View inclPoweredBySeldeFen = ViewBindings.findChildViewById(rootView, id);
            if (inclPoweredBySeldeFen == null) {
                break missingId;
            }
            // Wrapping happens right after the null check, so the included root is bound before
            // orgLogo and the later views are looked up.
            LayoutPoweredBySeldefenBinding binding_inclPoweredBySeldeFen = LayoutPoweredBySeldefenBinding.bind(inclPoweredBySeldeFen);

            id = R.id.orgLogo;
            AppCompatImageView orgLogo = ViewBindings.findChildViewById(rootView, id);
            if (orgLogo == null) {
                break missingId;
            }

            id = R.id.productDesc;
            MaterialTextView productDesc = ViewBindings.findChildViewById(rootView, id);
            if (productDesc == null) {
                break missingId;
            }

            id = R.id.screenTitle;
            MaterialTextView screenTitle = ViewBindings.findChildViewById(rootView, id);
            if (screenTitle == null) {
                break missingId;
            }

            id = R.id.tvGetStartedBox;
            LinearLayout tvGetStartedBox = ViewBindings.findChildViewById(rootView, id);
            if (tvGetStartedBox == null) {
                break missingId;
            }

            // Reached only when all fourteen lookups have returned views. The cast here throws
            // ClassCastException if the layout's root is not a ConstraintLayout.
            return new FragmentWorkflowApplicantDataBinding((ConstraintLayout) rootView, applicantInfoSection,
                    applicantInfoTv, applicantLayout, buttonPanel, buttonProgressIndicator, closeBtn,
                    continueBtn, dataCaptureScrollContainer, headerGroup, binding_inclPoweredBySeldeFen, orgLogo,
                    productDesc, screenTitle, tvGetStartedBox);
        }
        // Example: if dataCaptureScrollContainer is missing, the first seven lookups succeed and
        // the eighth breaks out. The message then carries that id's resource name, and headerGroup
        // and the later ids are never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
