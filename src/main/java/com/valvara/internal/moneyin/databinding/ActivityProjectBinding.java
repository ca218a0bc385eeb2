/*
 * Binds the views of the activity_project layout to typed public fields, so the code that shows
 * the project form can use them directly. Either inflate overload builds the tree from that
 * layout; the three-argument one may also add it to a parent. Then bind is called on the new root.
 * bind looks up every required child by id under that root and stops at the first one it cannot
 * find, throwing with that id's resource name. When all are present it hands them, with the root,
 * to the private constructor. Several fields share a view class, so only their ids keep them
 * apart.
 */
package com.valvara.internal.moneyin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.form.Form;
import com.valvara.internal.form.FormBillingPeriodSelector;
import com.valvara.internal.form.FormBudgetUnitSelector;
import com.valvara.internal.form.FormCheckbox;
import com.valvara.internal.form.FormCurrencySelector;
import com.valvara.internal.form.FormDateField;
import com.valvara.internal.form.FormEditText;
import com.valvara.internal.form.FormInfoBanner;
import com.valvara.internal.form.FormProjectStatusSelector;
import com.valvara.internal.form.amount.FormAmount;
import com.valvara.internal.form.contacts.FormSelectContact;
import com.valvara.internal.form.customsuffix.FormSuffixedDecimalEditText;
import com.valvara.internal.form.time.FormQuantity;
import com.valvara.internal.moneyin.R;
import com.valvara.internal.view.CollapsableView;
import com.valvara.internal.view.ProgressGears;

/**
 * Objects are built only by bind, so no field is ever null and none is reassigned after
 * construction.
 */
public final class ActivityProjectBinding implements ViewBinding {
  /**
   * Returned by getRoot for the ViewBinding contract; it is the view passed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button createProjectButton;

  @NonNull
  public final NestedScrollView invoiceFormContainer;

  @NonNull
  public final CollapsableView moreOptionsCollapsibleView;

  @NonNull
  public final FormBillingPeriodSelector projectBillingPeriod;

  /**
   * Same class as projectBudgetAmount; only the ids project_billing_rate and project_budget_amount
   * tell them apart, so swapping those ids in the layout would pass every check in bind.
   */
  @NonNull
  public final FormAmount projectBillingRate;

  @NonNull
  public final FormSuffixedDecimalEditText projectBudget;

  @NonNull
  public final FormAmount projectBudgetAmount;

  @NonNull
  public final FormBudgetUnitSelector projectBudgetUnit;

  @NonNull
  public final FormSelectContact projectContact;

  @NonNull
  public final FormCurrencySelector projectCurrency;

  /**
   * Shares its class with projectStartDate; each is matched only by its own id.
   */
  @NonNull
  public final FormDateField projectEndDate;

  @NonNull
  public final Form projectForm;

  @NonNull
  public final FormQuantity projectHoursPerDay;

  @NonNull
  public final FormInfoBanner projectInfoBanner;

  /**
   * One of three FormCheckbox fields, along with projectSequence and projectUnbillableTime; bind
   * checks class and presence, not which checkbox sits where.
   */
  @NonNull
  public final FormCheckbox projectIsIr35;

  /**
   * projectName and projectPoReference are both FormEditText and differ only by the id used to
   * find them.
   */
  @NonNull
  public final FormEditText projectName;

  @NonNull
  public final FormEditText projectPoReference;

  @NonNull
  public final ProgressGears projectProgressGears;

  @NonNull
  public final FormCheckbox projectSequence;

  @NonNull
  public final FormDateField projectStartDate;

  @NonNull
  public final FormProjectStatusSelector projectStatus;

  @NonNull
  public final FormCheckbox projectUnbillableTime;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only copies the arguments into fields; bind guarantees they are non-null before calling it.
   */
  private ActivityProjectBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button createProjectButton, @NonNull NestedScrollView invoiceFormContainer,
      @NonNull CollapsableView moreOptionsCollapsibleView,
      @NonNull FormBillingPeriodSelector projectBillingPeriod, @NonNull FormAmount projectBillingRate,
      @NonNull FormSuffixedDecimalEditText projectBudget, @NonNull FormAmount projectBudgetAmount,
      @NonNull FormBudgetUnitSelector projectBudgetUnit, @NonNull FormSelectContact projectContact,
      @NonNull FormCurrencySelector projectCurrency, @NonNull FormDateField projectEndDate,
      @NonNull Form projectForm, @NonNull FormQuantity projectHoursPerDay,
      @NonNull FormInfoBanner projectInfoBanner, @NonNull FormCheckbox projectIsIr35,
      @NonNull FormEditText projectName, @NonNull FormEditText projectPoReference,
      @NonNull ProgressGears projectProgressGears, @NonNull FormCheckbox projectSequence,
      @NonNull FormDateField projectStartDate, @NonNull FormProjectStatusSelector projectStatus,
      @NonNull FormCheckbox projectUnbillableTime, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.createProjectButton = createProjectButton;
    this.invoiceFormContainer = invoiceFormContainer;
    this.moreOptionsCollapsibleView = moreOptionsCollapsibleView;
    this.projectBillingPeriod = projectBillingPeriod;
    this.projectBillingRate = projectBillingRate;
    this.projectBudget = projectBudget;
    this.projectBudgetAmount = projectBudgetAmount;
    this.projectBudgetUnit = projectBudgetUnit;
    this.projectContact = projectContact;
    this.projectCurrency = projectCurrency;
    this.projectEndDate = projectEndDate;
    this.projectForm = projectForm;
    this.projectHoursPerDay = projectHoursPerDay;
    this.projectInfoBanner = projectInfoBanner;
    this.projectIsIr35 = projectIsIr35;
    this.projectName = projectName;
    this.projectPoReference = projectPoReference;
    this.projectProgressGears = projectProgressGears;
    this.projectSequence = projectSequence;
    this.projectStartDate = projectStartDate;
    this.projectStatus = projectStatus;
    this.projectUnbillableTime = projectUnbillableTime;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProjectBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root has no container layout params and is not attached until the caller
    // places getRoot() in a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is forced to false so the returned view is the layout root, which bind casts to
    // ConstraintLayout; letting the inflater attach would return parent instead. parent is still
    // passed so layout params for it are generated.
    View root = inflater.inflate(R.layout.activity_project, parent, false);
    // When attaching is asked for, parent must be non-null, since addView is called on it without
    // a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProjectBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Leaving this block by break skips the return and reaches the throw, with id set to the
    // lookup that failed.
    missingId: {
      // Checks run in alphabetical order of the ids, from create_project_button to toolbar; when
      // several views are absent, the earliest in this order is the one reported.
      id = R.id.create_project_button;
      Button createProjectButton = rootView.findViewById(id);
      if (createProjectButton == null) {
        break missingId;
      }

      id = R.id.invoice_form_container;
      // The generic findViewById casts to NestedScrollView on assignment; a view of another class
      // under this id throws ClassCastException here, not the missing-view exception.
      NestedScrollView invoiceFormContainer = rootView.findViewById(id);
      if (invoiceFormContainer == null) {
        break missingId;
      }

      // findViewById ignores visibility flags, so a view that is hidden or collapsed is still
      // found; only a view absent from the tree fails the check.
      id = R.id.more_options_collapsible_view;
      CollapsableView moreOptionsCollapsibleView = rootView.findViewById(id);
      if (moreOptionsCollapsibleView == null) {
        break missingId;
      }

      id = R.id.project_billing_period;
      FormBillingPeriodSelector projectBillingPeriod = rootView.findViewById(id);
      if (projectBillingPeriod == null) {
        break missingId;
      }

      id = R.id.project_billing_rate;
      FormAmount projectBillingRate = rootView.findViewById(id);
      if (projectBillingRate == null) {
        break missingId;
      }

      id = R.id.project_budget;
      FormSuffixedDecimalEditText projectBudget = rootView.findViewById(id);
      if (projectBudget == null) {
        break missingId;
      }

      id = R.id.project_budget_amount;
      FormAmount projectBudgetAmount = rootView.findViewById(id);
      if (projectBudgetAmount == null) {
        break missingId;
      }

      id = R.id.project_budget_unit;
      FormBudgetUnitSelector projectBudgetUnit = rootView.findViewById(id);
      if (projectBudgetUnit == null) {
        break missingId;
      }

      id = R.id.project_contact;
      FormSelectContact projectContact = rootView.findViewById(id);
      if (projectContact == null) {
        break missingId;
      }

      id = R.id.project_currency;
      FormCurrencySelector projectCurrency = rootView.findViewById(id);
      if (projectCurrency == null) {
        break missingId;
      }

      id = R.id.project_end_date;
      FormDateField projectEndDate = rootView.findViewById(id);
      if (projectEndDate == null) {
        break missingId;
      }

      id = R.id.project_form;
      Form projectForm = rootView.findViewById(id);
      if (projectForm == null) {
        break missingId;
      }

      id = R.id.project_hours_per_day;
      FormQuantity projectHoursPerDay = rootView.findViewById(id);
      if (projectHoursPerDay == null) {
        break missingId;
      }

      id = R.id.project_info_banner;
      FormInfoBanner projectInfoBanner = rootView.findViewById(id);
      if (projectInfoBanner == null) {
        break missingId;
      }

      id = R.id.project_is_ir35;
      FormCheckbox projectIsIr35 = rootView.findViewById(id);
      if (projectIsIr35 == null) {
        break missingId;
      }

      id = R.id.project_name;
      FormEditText projectName = rootView.findViewById(id);
      if (projectName == null) {
        break missingId;
      }

      id = R.id.project_po_reference;
      FormEditText projectPoReference = rootView.findViewById(id);
      if (projectPoReference == null) {
        break missingId;
      }

      id = R.id.project_progress_gears;
      ProgressGears projectProgressGears = rootView.findViewById(id);
      if (projectProgressGears == null) {
        break missingId;
      }

      id = R.id.project_sequence;
      FormCheckbox projectSequence = rootView.findViewById(id);
      if (projectSequence == null) {
        break missingId;
      }

      id = R.id.project_start_date;
      FormDateField projectStartDate = rootView.findViewById(id);
      if (projectStartDate == null) {
        break missingId;
      }

      id = R.id.project_status;
      FormProjectStatusSelector projectStatus = rootView.findViewById(id);
      if (projectStatus == null) {
        break missingId;
      }

      id = R.id.project_unbillable_time;
      FormCheckbox projectUnbillableTime = rootView.findViewById(id);
      if (projectUnbillableTime == null) {
        break missingId;
      }

      // Last check; reaching the return below means all preceding lookups succeeded.
      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout or this cast throws ClassCastException, even
      // though every child was found.
      return new ActivityProjectBinding((ConstraintLayout) rootView, createProjectButton,
          invoiceFormContainer, moreOptionsCollapsibleView, projectBillingPeriod,
          projectBillingRate, projectBudget, projectBudgetAmount, projectBudgetUnit, projectContact,
          projectCurrency, projectEndDate, projectForm, projectHoursPerDay, projectInfoBanner,
          projectIsIr35, projectName, projectPoReference, projectProgressGears, projectSequence,
          projectStartDate, projectStatus, projectUnbillableTime, toolbar);
    }
    // Converts the failing int id into its full package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so a caller that wants to handle a layout missing one of
    // these views must catch that class; the message carries the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
