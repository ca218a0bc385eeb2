/*
 * Gives typed, non-null access to the views of the activity_expense layout: 30 child views plus
 * the root. inflate builds the tree, optionally adds it to a parent, and hands the root to bind.
 * bind finds each view by id in alphabetical order of the id names and passes them to the private
 * constructor. The binding cannot change once built and holds its views directly; besides the
 * general entry fields it carries mileage, vehicle, engine and VAT-country selectors and a
 * recurrence group. A missing id makes bind throw before any binding exists.
 */
package com.valvara.internal.moneyout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.form.Form;
import com.valvara.internal.form.FormAttachment;
import com.valvara.internal.form.FormCategorySelector;
import com.valvara.internal.form.FormCheckbox;
import com.valvara.internal.form.FormCurrencySelector;
import com.valvara.internal.form.FormDateField;
import com.valvara.internal.form.FormECVATStatusSelector;
import com.valvara.internal.form.FormEditText;
import com.valvara.internal.form.FormInfoBanner;
import com.valvara.internal.form.FormRecurrenceSelector;
import com.valvara.internal.form.FormSalesTaxRateSelector;
import com.valvara.internal.form.FormSelectorPaymentType;
import com.valvara.internal.form.FormStringSelector;
import com.valvara.internal.form.FormVehicleTypeSelector;
import com.valvara.internal.form.amount.FormAmount;
import com.valvara.internal.form.linkproject.FormLinkProject;
import com.valvara.internal.moneyout.R;
import com.valvara.internal.view.ProgressGears;

/**
 * No public constructor: instances come only from bind, so every instance has all 30 view fields
 * set to views that were found.
 */
public final class ActivityExpenseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ScrollView contentScrollView;

  @NonNull
  public final FormAmount expenseAmount;

  @NonNull
  public final FormAttachment expenseAttachment;

  /**
   * expenseCarEngineSize, expenseCarEngineType and expenseVatCountry all use FormStringSelector,
   * so the type alone cannot tell them apart; the id each was found under is what distinguishes
   * them.
   */
  @NonNull
  public final FormStringSelector expenseCarEngineSize;

  @NonNull
  public final FormStringSelector expenseCarEngineType;

  @NonNull
  public final FormCategorySelector expenseCategory;

  @NonNull
  public final FormCurrencySelector expenseCurrency;

  @NonNull
  public final FormDateField expenseDate;

  @NonNull
  public final FormEditText expenseDescription;

  @NonNull
  public final FormECVATStatusSelector expenseEcVatStatus;

  @NonNull
  public final FormAmount expenseFirstTaxAmount;

  @NonNull
  public final FormSalesTaxRateSelector expenseFirstTaxRate;

  @NonNull
  public final Form expenseForm;

  @NonNull
  public final LinearLayout expenseFormContainer;

  @NonNull
  public final FormInfoBanner expenseInfoBanner;

  /**
   * A plain LinearLayout; this and expenseFormContainer are the only two fields of that framework
   * type, so a mix-up between them would not be caught by a cast.
   */
  @NonNull
  public final LinearLayout expenseLayoutRecurrence;

  @NonNull
  public final FormLinkProject expenseLinkProject;

  @NonNull
  public final FormEditText expenseMileage;

  @NonNull
  public final FormSelectorPaymentType expensePaymentType;

  @NonNull
  public final ProgressGears expenseProgress;

  /**
   * expenseReclaimMileage and expenseReclaimMileageVat are both FormCheckbox, while
   * expenseReclaimMileageRate is a FormAmount like the main and tax amounts, four FormAmount
   * fields in all.
   */
  @NonNull
  public final FormCheckbox expenseReclaimMileage;

  @NonNull
  public final FormAmount expenseReclaimMileageRate;

  @NonNull
  public final FormCheckbox expenseReclaimMileageVat;

  @NonNull
  public final FormDateField expenseRecurUntil;

  @NonNull
  public final FormRecurrenceSelector expenseRecurrence;

  @NonNull
  public final FormEditText expenseReference;

  @NonNull
  public final FormAmount expenseSecondTaxAmount;

  @NonNull
  public final FormSalesTaxRateSelector expenseSecondTaxRate;

  @NonNull
  public final FormStringSelector expenseVatCountry;

  @NonNull
  public final FormVehicleTypeSelector expenseVehicleType;

  /**
   * Assigns each argument to the field of the same name, in declaration order, with no checks.
   * Positions matter more than types here: four FormAmount, three FormEditText and three
   * FormStringSelector share types. So do two each of FormCheckbox, FormDateField,
   * FormSalesTaxRateSelector and LinearLayout, so reordering the call in bind compiles yet binds
   * fields to the wrong views.
   */
  private ActivityExpenseBinding(@NonNull ConstraintLayout rootView,
      @NonNull ScrollView contentScrollView, @NonNull FormAmount expenseAmount,
      @NonNull FormAttachment expenseAttachment,
      @NonNull FormStringSelector expenseCarEngineSize,
      @NonNull FormStringSelector expenseCarEngineType,
      @NonNull FormCategorySelector expenseCategory,
      @NonNull FormCurrencySelector expenseCurrency, @NonNull FormDateField expenseDate,
      @NonNull FormEditText expenseDescription, @NonNull FormECVATStatusSelector expenseEcVatStatus,
      @NonNull FormAmount expenseFirstTaxAmount,
      @NonNull FormSalesTaxRateSelector expenseFirstTaxRate, @NonNull Form expenseForm,
      @NonNull LinearLayout expenseFormContainer, @NonNull FormInfoBanner expenseInfoBanner,
      @NonNull LinearLayout expenseLayoutRecurrence, @NonNull FormLinkProject expenseLinkProject,
      @NonNull FormEditText expenseMileage,
      @NonNull FormSelectorPaymentType expensePaymentType,
      @NonNull ProgressGears expenseProgress, @NonNull FormCheckbox expenseReclaimMileage,
      @NonNull FormAmount expenseReclaimMileageRate,
      @NonNull FormCheckbox expenseReclaimMileageVat, @NonNull FormDateField expenseRecurUntil,
      @NonNull FormRecurrenceSelector expenseRecurrence, @NonNull FormEditText expenseReference,
      @NonNull FormAmount expenseSecondTaxAmount,
      @NonNull FormSalesTaxRateSelector expenseSecondTaxRate,
      @NonNull FormStringSelector expenseVatCountry,
      @NonNull FormVehicleTypeSelector expenseVehicleType) {
    this.rootView = rootView;
    this.contentScrollView = contentScrollView;
    this.expenseAmount = expenseAmount;
    this.expenseAttachment = expenseAttachment;
    this.expenseCarEngineSize = expenseCarEngineSize;
    this.expenseCarEngineType = expenseCarEngineType;
    this.expenseCategory = expenseCategory;
    this.expenseCurrency = expenseCurrency;
    this.expenseDate = expenseDate;
    this.expenseDescription = expenseDescription;
    this.expenseEcVatStatus = expenseEcVatStatus;
    this.expenseFirstTaxAmount = expenseFirstTaxAmount;
    this.expenseFirstTaxRate = expenseFirstTaxRate;
    this.expenseForm = expenseForm;
    this.expenseFormContainer = expenseFormContainer;
    this.expenseInfoBanner = expenseInfoBanner;
    this.expenseLayoutRecurrence = expenseLayoutRecurrence;
    this.expenseLinkProject = expenseLinkProject;
    this.expenseMileage = expenseMileage;
    this.expensePaymentType = expensePaymentType;
    this.expenseProgress = expenseProgress;
    this.expenseReclaimMileage = expenseReclaimMileage;
    this.expenseReclaimMileageRate = expenseReclaimMileageRate;
    this.expenseReclaimMileageVat = expenseReclaimMileageVat;
    this.expenseRecurUntil = expenseRecurUntil;
    this.expenseRecurrence = expenseRecurrence;
    this.expenseReference = expenseReference;
    this.expenseSecondTaxAmount = expenseSecondTaxAmount;
    this.expenseSecondTaxRate = expenseSecondTaxRate;
    this.expenseVatCountry = expenseVatCountry;
    this.expenseVehicleType = expenseVehicleType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Same instance on every call: the root the binding was constructed with.
    return rootView;
  }

  @NonNull
  public static ActivityExpenseBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a parentless inflate that never attaches; without a parent the root gets no
    // LayoutParams from its layout_* attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExpenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to the inflater, because with a true flag it would return the
    // parent instead of the layout root, and bind needs the layout root.
    View root = inflater.inflate(R.layout.activity_expense, parent, false);
    // Requesting an attach with a null parent ends in a NullPointerException from parent.addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is already attached when bind runs, so if bind throws, the parent keeps the newly
    // added tree.
    return bind(root);
  }

  @NonNull
  public static ActivityExpenseBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first one missing is reported by its resource name.
    int id;
    // Each lookup writes id before calling findViewById, so on a break id names the view that
    // failed; the successful path returns inside the block and never reaches the throw below.
    // Example: with every view present except expense_mileage, 17 lookups succeed
    // (content_scroll_view through expense_link_project), the 18th returns null, and the error
    // names expense_mileage.
    missingId: {
      id = R.id.content_scroll_view;
      // The lookup covers rootView itself and its whole subtree and returns the first view
      // carrying the id. The generic return is cast on assignment, so a view of another class
      // throws ClassCastException here rather than producing the missing-view message.
      ScrollView contentScrollView = rootView.findViewById(id);
      if (contentScrollView == null) {
        break missingId;
      }

      id = R.id.expense_amount;
      FormAmount expenseAmount = rootView.findViewById(id);
      if (expenseAmount == null) {
        break missingId;
      }

      id = R.id.expense_attachment;
      FormAttachment expenseAttachment = rootView.findViewById(id);
      if (expenseAttachment == null) {
        break missingId;
      }

      id = R.id.expense_car_engine_size;
      FormStringSelector expenseCarEngineSize = rootView.findViewById(id);
      if (expenseCarEngineSize == null) {
        break missingId;
      }

      id = R.id.expense_car_engine_type;
      FormStringSelector expenseCarEngineType = rootView.findViewById(id);
      if (expenseCarEngineType == null) {
        break missingId;
      }

      id = R.id.expense_category;
      FormCategorySelector expenseCategory = rootView.findViewById(id);
      if (expenseCategory == null) {
        break missingId;
      }

      id = R.id.expense_currency;
      FormCurrencySelector expenseCurrency = rootView.findViewById(id);
      if (expenseCurrency == null) {
        break missingId;
      }

      id = R.id.expense_date;
      FormDateField expenseDate = rootView.findViewById(id);
      if (expenseDate == null) {
        break missingId;
      }

      id = R.id.expense_description;
      FormEditText expenseDescription = rootView.findViewById(id);
      if (expenseDescription == null) {
        break missingId;
      }

      id = R.id.expense_ec_vat_status;
      FormECVATStatusSelector expenseEcVatStatus = rootView.findViewById(id);
      if (expenseEcVatStatus == null) {
        break missingId;
      }

      id = R.id.expense_first_tax_amount;
      FormAmount expenseFirstTaxAmount = rootView.findViewById(id);
      if (expenseFirstTaxAmount == null) {
        break missingId;
      }

      id = R.id.expense_first_tax_rate;
      FormSalesTaxRateSelector expenseFirstTaxRate = rootView.findViewById(id);
      if (expenseFirstTaxRate == null) {
        break missingId;
      }

      id = R.id.expense_form;
      Form expenseForm = rootView.findViewById(id);
      if (expenseForm == null) {
        break missingId;
      }

      id = R.id.expense_form_container;
      LinearLayout expenseFormContainer = rootView.findViewById(id);
      if (expenseFormContainer == null) {
        break missingId;
      }

      id = R.id.expense_info_banner;
      FormInfoBanner expenseInfoBanner = rootView.findViewById(id);
      if (expenseInfoBanner == null) {
        break missingId;
      }

      id = R.id.expense_layout_recurrence;
      // The recurrence container is looked up separately from expenseRecurrence and
      // expenseRecurUntil; bind does not check that those views sit inside it.
      LinearLayout expenseLayoutRecurrence = rootView.findViewById(id);
      if (expenseLayoutRecurrence == null) {
        break missingId;
      }

      id = R.id.expense_link_project;
      FormLinkProject expenseLinkProject = rootView.findViewById(id);
      if (expenseLinkProject == null) {
        break missingId;
      }

      id = R.id.expense_mileage;
      FormEditText expenseMileage = rootView.findViewById(id);
      if (expenseMileage == null) {
        break missingId;
      }

      id = R.id.expense_payment_type;
      FormSelectorPaymentType expensePaymentType = rootView.findViewById(id);
      if (expensePaymentType == null) {
        break missingId;
      }

      id = R.id.expense_progress;
      ProgressGears expenseProgress = rootView.findViewById(id);
      if (expenseProgress == null) {
        break missingId;
      }

      // Like every lookup here, the reclaim-mileage views are mandatory: none is treated as
      // optional, so a layout variant without them fails bind.
      id = R.id.expense_reclaim_mileage;
      FormCheckbox expenseReclaimMileage = rootView.findViewById(id);
      if (expenseReclaimMileage == null) {
        break missingId;
      }

      id = R.id.expense_reclaim_mileage_rate;
      FormAmount expenseReclaimMileageRate = rootView.findViewById(id);
      if (expenseReclaimMileageRate == null) {
        break missingId;
      }

      id = R.id.expense_reclaim_mileage_vat;
      FormCheckbox expenseReclaimMileageVat = rootView.findViewById(id);
      if (expenseReclaimMileageVat == null) {
        break missingId;
      }

      id = R.id.expense_recur_until;
      FormDateField expenseRecurUntil = rootView.findViewById(id);
      if (expenseRecurUntil == null) {
        break missingId;
      }

      id = R.id.expense_recurrence;
      FormRecurrenceSelector expenseRecurrence = rootView.findViewById(id);
      if (expenseRecurrence == null) {
        break missingId;
      }

      id = R.id.expense_reference;
      FormEditText expenseReference = rootView.findViewById(id);
      if (expenseReference == null) {
        break missingId;
      }

      id = R.id.expense_second_tax_amount;
      FormAmount expenseSecondTaxAmount = rootView.findViewById(id);
      if (expenseSecondTaxAmount == null) {
        break missingId;
      }

      id = R.id.expense_second_tax_rate;
      FormSalesTaxRateSelector expenseSecondTaxRate = rootView.findViewById(id);
      if (expenseSecondTaxRate == null) {
        break missingId;
      }

      id = R.id.expense_vat_country;
      FormStringSelector expenseVatCountry = rootView.findViewById(id);
      if (expenseVatCountry == null) {
        break missingId;
      }

      id = R.id.expense_vehicle_type;
      FormVehicleTypeSelector expenseVehicleType = rootView.findViewById(id);
      if (expenseVehicleType == null) {
        break missingId;
      }

      // Reached only when all 30 lookups succeeded; the ConstraintLayout cast on the root is the
      // one check left, throwing ClassCastException rather than the missing-view error.
      return new ActivityExpenseBinding((ConstraintLayout) rootView, contentScrollView,
          expenseAmount, expenseAttachment, expenseCarEngineSize, expenseCarEngineType,
          expenseCategory, expenseCurrency, expenseDate, expenseDescription, expenseEcVatStatus,
          expenseFirstTaxAmount, expenseFirstTaxRate, expenseForm, expenseFormContainer,
          expenseInfoBanner, expenseLayoutRecurrence, expenseLinkProject, expenseMileage,
          expensePaymentType, expenseProgress, expenseReclaimMileage, expenseReclaimMileageRate,
          expenseReclaimMileageVat, expenseRecurUntil, expenseRecurrence, expenseReference,
          expenseSecondTaxAmount, expenseSecondTaxRate, expenseVatCountry, expenseVehicleType);
    }
    // Resolves the numeric id back to its package:type/entry name so the message is readable; only
    // this first failure is reported, and later lookups never ran.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix plus that name, thrown as NullPointerException to signal a
    // required view that was null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
