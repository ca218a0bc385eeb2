/*
 * Holds references to the views of the estimate screen and its ConstraintLayout root: form fields
 * and selectors, a collapsable options section, a frame container, a status header, a toolbar, a
 * send button and a progress indicator. The inflate overloads inflate the layout and call bind,
 * and bind may be used directly on a root inflated elsewhere. bind resolves each child by id in
 * field-name order and throws a NullPointerException naming the first id it cannot find, so every
 * returned instance has all fields non-null. The root is exposed twice, through getRoot and the
 * public root field, and both refer to one object.
 */
package com.valvara.internal.moneyin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.form.Form;
import com.valvara.internal.form.FormCheckbox;
import com.valvara.internal.form.FormCurrencySelector;
import com.valvara.internal.form.FormDateField;
import com.valvara.internal.form.FormECVATStatusSelector;
import com.valvara.internal.form.FormEditText;
import com.valvara.internal.form.FormEstimateTypeSelector;
import com.valvara.internal.form.FormInfoBanner;
import com.valvara.internal.form.FormStringSelector;
import com.valvara.internal.form.chooseproject.FormChooseProject;
import com.valvara.internal.form.contacts.FormSelectContact;
import com.valvara.internal.form.customsuffix.FormSuffixedDecimalEditText;
import com.valvara.internal.moneyin.R;
import com.valvara.internal.view.CollapsableView;
import com.valvara.internal.view.ProgressGears;
import com.valvara.internal.view.StatusDropdownView;

public final class ActivityEstimateBinding implements ViewBinding {
  /**
   * Returned by getRoot. It holds the same object as the public root field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout chargeableFormContainer;

  @NonNull
  public final NestedScrollView contentScrollView;

  @NonNull
  public final CollapsableView estimateCollapsableAdditionalOptions;

  @NonNull
  public final FormCurrencySelector estimateCurrencySelector;

  @NonNull
  public final FormDateField estimateDateSelector;

  /**
   * The view at this id must be a FormSuffixedDecimalEditText or a subclass, or the assignment in
   * bind throws ClassCastException.
   */
  @NonNull
  public final FormSuffixedDecimalEditText estimateDiscount;

  @NonNull
  public final FormECVATStatusSelector estimateEcVatStatus;

  @NonNull
  public final Form estimateForm;

  @NonNull
  public final FormSelectContact estimateFormSelectContact;

  @NonNull
  public final FormChooseProject estimateFormSelectProject;

  @NonNull
  public final FormEstimateTypeSelector estimateFormSelectType;

  @NonNull
  public final FormCheckbox estimateIncludeVatInTotals;

  @NonNull
  public final FormInfoBanner estimateInfoBanner;

  @NonNull
  public final FrameLayout estimateItemFragmentContainer;

  @NonNull
  public final FormEditText estimateNotes;

  @NonNull
  public final ProgressGears estimateProgress;

  @NonNull
  public final FormEditText estimateReferenceField;

  @NonNull
  public final FormStringSelector estimateVatCountry;

  /**
   * Not looked up by id. bind fills it by casting the view it was given, so it is identical to
   * rootView.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final Button sendEstimateButton;

  @NonNull
  public final StatusDropdownView statusHeader;

  /**
   * This is the androidx Toolbar type, which does not extend the platform android.widget.Toolbar.
   * A platform Toolbar at this id would therefore fail the cast in bind.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * The constructor is private, so instances come only from bind, after every lookup has
   * succeeded.
   */
  private ActivityEstimateBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout chargeableFormContainer, @NonNull NestedScrollView contentScrollView,
      @NonNull CollapsableView estimateCollapsableAdditionalOptions,
      @NonNull FormCurrencySelector estimateCurrencySelector,
      @NonNull FormDateField estimateDateSelector, @NonNull FormSuffixedDecimalEditText estimateDiscount,
      @NonNull FormECVATStatusSelector estimateEcVatStatus, @NonNull Form estimateForm,
      @NonNull FormSelectContact estimateFormSelectContact,
      @NonNull FormChooseProject estimateFormSelectProject,
      @NonNull FormEstimateTypeSelector estimateFormSelectType,
      @NonNull FormCheckbox estimateIncludeVatInTotals, @NonNull FormInfoBanner estimateInfoBanner,
      @NonNull FrameLayout estimateItemFragmentContainer, @NonNull FormEditText estimateNotes,
      @NonNull ProgressGears estimateProgress, @NonNull FormEditText estimateReferenceField,
      @NonNull FormStringSelector estimateVatCountry, @NonNull ConstraintLayout root,
      @NonNull Button sendEstimateButton, @NonNull StatusDropdownView statusHeader,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.chargeableFormContainer = chargeableFormContainer;
    this.contentScrollView = contentScrollView;
    this.estimateCollapsableAdditionalOptions = estimateCollapsableAdditionalOptions;
    this.estimateCurrencySelector = estimateCurrencySelector;
    this.estimateDateSelector = estimateDateSelector;
    this.estimateDiscount = estimateDiscount;
    this.estimateEcVatStatus = estimateEcVatStatus;
    this.estimateForm = estimateForm;
    this.estimateFormSelectContact = estimateFormSelectContact;
    this.estimateFormSelectProject = estimateFormSelectProject;
    this.estimateFormSelectType = estimateFormSelectType;
    this.estimateIncludeVatInTotals = estimateIncludeVatInTotals;
    this.estimateInfoBanner = estimateInfoBanner;
    this.estimateItemFragmentContainer = estimateItemFragmentContainer;
    this.estimateNotes = estimateNotes;
    this.estimateProgress = estimateProgress;
    this.estimateReferenceField = estimateReferenceField;
    this.estimateVatCountry = estimateVatCountry;
    this.root = root;
    this.sendEstimateButton = sendEstimateButton;
    this.statusHeader = statusHeader;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root gets no container layout params and is never attached.
   */
  @NonNull
  public static ActivityEstimateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEstimateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the parent only supplies layout params. Attachment is done
    // on the next line, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_estimate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEstimateBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported after the block.
    int id;
    // Lookups run in alphabetical field order, and the first null breaks out with id still holding
    // that view's id. For example, if both estimate_notes and toolbar were absent, the exception
    // would name estimate_notes and never reach the toolbar check.
    missingId: {
      id = R.id.chargeable_form_container;
      // findViewById searches this view and all its descendants, so a child nested inside another
      // container is still found. A view with the right id but an unrelated class throws
      // ClassCastException at this assignment rather than producing the missing-view message.
      LinearLayout chargeableFormContainer = rootView.findViewById(id);
      if (chargeableFormContainer == null) {
        break missingId;
      }

      id = R.id.content_scroll_view;
      NestedScrollView contentScrollView = rootView.findViewById(id);
      if (contentScrollView == null) {
        break missingId;
      }

      id = R.id.estimate_collapsable_additional_options;
      CollapsableView estimateCollapsableAdditionalOptions = rootView.findViewById(id);
      if (estimateCollapsableAdditionalOptions == null) {
        break missingId;
      }

      id = R.id.estimate_currency_selector;
      FormCurrencySelector estimateCurrencySelector = rootView.findViewById(id);
      if (estimateCurrencySelector == null) {
        break missingId;
      }

      id = R.id.estimate_date_selector;
      FormDateField estimateDateSelector = rootView.findViewById(id);
      if (estimateDateSelector == null) {
        break missingId;
      }

      id = R.id.estimate_discount;
      FormSuffixedDecimalEditText estimateDiscount = rootView.findViewById(id);
      if (estimateDiscount == null) {
        break missingId;
      }

      id = R.id.estimate_ec_vat_status;
      FormECVATStatusSelector estimateEcVatStatus = rootView.findViewById(id);
      if (estimateEcVatStatus == null) {
        break missingId;
      }

      id = R.id.estimate_form;
      Form estimateForm = rootView.findViewById(id);
      if (estimateForm == null) {
        break missingId;
      }

      id = R.id.estimate_form_select_contact;
      FormSelectContact estimateFormSelectContact = rootView.findViewById(id);
      if (estimateFormSelectContact == null) {
        break missingId;
      }

      id = R.id.estimate_form_select_project;
      FormChooseProject estimateFormSelectProject = rootView.findViewById(id);
      if (estimateFormSelectProject == null) {
        break missingId;
      }

      id = R.id.estimate_form_select_type;
      FormEstimateTypeSelector estimateFormSelectType = rootView.findViewById(id);
      if (estimateFormSelectType == null) {
        break missingId;
      }

      id = R.id.estimate_include_vat_in_totals;
      FormCheckbox estimateIncludeVatInTotals = rootView.findViewById(id);
      if (estimateIncludeVatInTotals == null) {
        break missingId;
      }

      id = R.id.estimate_info_banner;
      FormInfoBanner estimateInfoBanner = rootView.findViewById(id);
      if (estimateInfoBanner == null) {
        break missingId;
      }

      id = R.id.estimate_item_fragment_container;
      FrameLayout estimateItemFragmentContainer = rootView.findViewById(id);
      if (estimateItemFragmentContainer == null) {
        break missingId;
      }

      id = R.id.estimate_notes;
      FormEditText estimateNotes = rootView.findViewById(id);
      if (estimateNotes == null) {
        break missingId;
      }

      id = R.id.estimate_progress;
      ProgressGears estimateProgress = rootView.findViewById(id);
      if (estimateProgress == null) {
        break missingId;
      }

      id = R.id.estimate_reference_field;
      FormEditText estimateReferenceField = rootView.findViewById(id);
      if (estimateReferenceField == null) {
        break missingId;
      }

      id = R.id.estimate_vat_country;
      FormStringSelector estimateVatCountry = rootView.findViewById(id);
      if (estimateVatCountry == null) {
        break missingId;
      }

      // This step assigns no id, so it can never break out. It takes the root in its alphabetical
      // slot, and a root that is not a ConstraintLayout throws ClassCastException here, before the
      // three remaining lookups run.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.send_estimate_button;
      Button sendEstimateButton = rootView.findViewById(id);
      if (sendEstimateButton == null) {
        break missingId;
      }

      id = R.id.status_header;
      StatusDropdownView statusHeader = rootView.findViewById(id);
      if (statusHeader == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView was already cast into root above, so this cast cannot fail. The first argument
      // and root are the same object.
      return new ActivityEstimateBinding((ConstraintLayout) rootView, chargeableFormContainer,
          contentScrollView, estimateCollapsableAdditionalOptions, estimateCurrencySelector,
          estimateDateSelector, estimateDiscount, estimateEcVatStatus, estimateForm,
          estimateFormSelectContact, estimateFormSelectProject, estimateFormSelectType,
          estimateIncludeVatInTotals, estimateInfoBanner, estimateItemFragmentContainer,
          estimateNotes, estimateProgress, estimateReferenceField, estimateVatCountry, root,
          sendEstimateButton, statusHeader, toolbar);
    }
    // Reached only through a break, so id names the lookup that failed. getResourceName gives its
    // package:id/name form, for example one ending in id/estimate_notes.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
