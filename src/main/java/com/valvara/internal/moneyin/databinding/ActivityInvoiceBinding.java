/*
 * Holds typed references to the views of the activity_invoice layout so callers can reach each one
 * without repeated lookups. An instance comes only from inflate or bind. inflate builds the view
 * tree from R.layout.activity_invoice, optionally adds it to a parent, and hands it to bind. bind
 * finds each required child by id, checks that it is present, and passes them all to the private
 * constructor. Once built, every public field is final and non-null, and getRoot returns the
 * top-level ConstraintLayout, while a missing view makes bind throw instead of returning a partial
 * binding.
 */
package com.valvara.internal.moneyin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.form.Form;
import com.valvara.internal.form.FormCategorySelector;
import com.valvara.internal.form.FormCurrencySelector;
import com.valvara.internal.form.FormDateField;
import com.valvara.internal.form.FormECVATStatusSelector;
import com.valvara.internal.form.FormEditText;
import com.valvara.internal.form.FormInfoBanner;
import com.valvara.internal.form.FormInvoiceEstimatesOptionsSelector;
import com.valvara.internal.form.FormInvoiceExpensesOptionsSelector;
import com.valvara.internal.form.FormInvoiceTimeslipsOptionsSelector;
import com.valvara.internal.form.FormStringSelector;
import com.valvara.internal.form.chooseproject.FormChooseProject;
import com.valvara.internal.form.contacts.FormSelectContact;
import com.valvara.internal.form.customsuffix.FormSuffixedDecimalEditText;
import com.valvara.internal.form.customsuffix.FormSuffixedIntEditText;
import com.valvara.internal.moneyin.R;
import com.valvara.internal.view.CollapsableView;
import com.valvara.internal.view.ProgressGears;
import com.valvara.internal.view.StatusDropdownView;

/**
 * Implements ViewBinding so code written against that interface can call getRoot. The references
 * never change after construction, though the views they point to stay mutable.
 */
public final class ActivityInvoiceBinding implements ViewBinding {
  /**
   * Top-level view of the bound tree, kept private and exposed through getRoot; it is the same
   * object as the public root field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FormCategorySelector invoiceCisSelector;

  @NonNull
  public final CollapsableView invoiceCollapsableAdditionalOptions;

  @NonNull
  public final FormEditText invoiceComments;

  @NonNull
  public final FormCurrencySelector invoiceCurrencySelector;

  @NonNull
  public final FormDateField invoiceDateSelector;

  @NonNull
  public final FormSuffixedDecimalEditText invoiceDiscount;

  @NonNull
  public final FormSuffixedIntEditText invoiceDueDaysField;

  @NonNull
  public final FormECVATStatusSelector invoiceEcVatStatus;

  @NonNull
  public final Form invoiceForm;

  @NonNull
  public final NestedScrollView invoiceFormContainer;

  @NonNull
  public final FormInvoiceEstimatesOptionsSelector invoiceFormEstimates;

  @NonNull
  public final FormInvoiceExpensesOptionsSelector invoiceFormExpenses;

  @NonNull
  public final FormSelectContact invoiceFormSelectContact;

  @NonNull
  public final FormChooseProject invoiceFormSelectProject;

  @NonNull
  public final FormInvoiceTimeslipsOptionsSelector invoiceFormTimeslips;

  @NonNull
  public final FormInfoBanner invoiceInfoBanner;

  @NonNull
  public final FrameLayout invoiceItemFragmentContainer;

  @NonNull
  public final FormEditText invoicePoReference;

  @NonNull
  public final ProgressGears invoiceProgressGears;

  @NonNull
  public final FormEditText invoiceReferenceField;

  @NonNull
  public final FormStringSelector invoiceVatCountry;

  /**
   * Not found by id but taken from the view passed to bind and cast, so it always equals rootView.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final Button sendInvoiceButton;

  @NonNull
  public final StatusDropdownView statusHeader;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so bind is the only way to build an instance; it just stores the references and
   * relies on bind having null-checked each one first.
   */
  private ActivityInvoiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull FormCategorySelector invoiceCisSelector,
      @NonNull CollapsableView invoiceCollapsableAdditionalOptions,
      @NonNull FormEditText invoiceComments, @NonNull FormCurrencySelector invoiceCurrencySelector,
      @NonNull FormDateField invoiceDateSelector,
      @NonNull FormSuffixedDecimalEditText invoiceDiscount,
      @NonNull FormSuffixedIntEditText invoiceDueDaysField,
      @NonNull FormECVATStatusSelector invoiceEcVatStatus, @NonNull Form invoiceForm,
      @NonNull NestedScrollView invoiceFormContainer,
      @NonNull FormInvoiceEstimatesOptionsSelector invoiceFormEstimates,
      @NonNull FormInvoiceExpensesOptionsSelector invoiceFormExpenses,
      @NonNull FormSelectContact invoiceFormSelectContact,
      @NonNull FormChooseProject invoiceFormSelectProject,
      @NonNull FormInvoiceTimeslipsOptionsSelector invoiceFormTimeslips,
      @NonNull FormInfoBanner invoiceInfoBanner,
      @NonNull FrameLayout invoiceItemFragmentContainer, @NonNull FormEditText invoicePoReference,
      @NonNull ProgressGears invoiceProgressGears, @NonNull FormEditText invoiceReferenceField,
      @NonNull FormStringSelector invoiceVatCountry, @NonNull ConstraintLayout root,
      @NonNull Button sendInvoiceButton, @NonNull StatusDropdownView statusHeader,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.invoiceCisSelector = invoiceCisSelector;
    this.invoiceCollapsableAdditionalOptions = invoiceCollapsableAdditionalOptions;
    this.invoiceComments = invoiceComments;
    this.invoiceCurrencySelector = invoiceCurrencySelector;
    this.invoiceDateSelector = invoiceDateSelector;
    this.invoiceDiscount = invoiceDiscount;
    this.invoiceDueDaysField = invoiceDueDaysField;
    this.invoiceEcVatStatus = invoiceEcVatStatus;
    this.invoiceForm = invoiceForm;
    this.invoiceFormContainer = invoiceFormContainer;
    this.invoiceFormEstimates = invoiceFormEstimates;
    this.invoiceFormExpenses = invoiceFormExpenses;
    this.invoiceFormSelectContact = invoiceFormSelectContact;
    this.invoiceFormSelectProject = invoiceFormSelectProject;
    this.invoiceFormTimeslips = invoiceFormTimeslips;
    this.invoiceInfoBanner = invoiceInfoBanner;
    this.invoiceItemFragmentContainer = invoiceItemFragmentContainer;
    this.invoicePoReference = invoicePoReference;
    this.invoiceProgressGears = invoiceProgressGears;
    this.invoiceReferenceField = invoiceReferenceField;
    this.invoiceVatCountry = invoiceVatCountry;
    this.root = root;
    this.sendInvoiceButton = sendInvoiceButton;
    this.statusHeader = statusHeader;
    this.toolbar = toolbar;
  }

  /**
   * Returns the view that bind received; every call returns the same object.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has no parent to build layout params for the top-level view,
   * so it comes back detached and without them, and the caller must attach it.
   */
  @NonNull
  public static ActivityInvoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, because parent.addView is
   * then called on it; with attachToParent false, parent may be null and only the inflater uses
   * it.
   */
  @NonNull
  public static ActivityInvoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always passed as false so the returned View is the layout's own root rather
    // than the parent, which is what bind needs; the parent still supplies layout params for that
    // root. Attaching is done by hand below when asked.
    View root = inflater.inflate(R.layout.activity_invoice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so if a view is missing the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  /**
   * Works on any view tree, not only one inflated here; rootView must be a ConstraintLayout whose
   * subtree holds every required id, or bind throws.
   */
  @NonNull
  public static ActivityInvoiceBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress so that, when a lookup fails, the code after the
    // block knows which one to report.
    int id;
    // Labeled block: each failed lookup breaks out to the error path below, and only a complete
    // set of views reaches the return inside it. Lookups follow the alphabetical order of the id
    // names, so when several views are missing only the first in that order is reported; if both
    // invoice_comments and toolbar are absent, the exception names invoice_comments.
    missingId: {
      id = R.id.invoice_cis_selector;
      // findViewById searches rootView and its descendants and returns null when no view has the
      // id; a view that has the id but an incompatible class fails the implicit cast with
      // ClassCastException before the null check is reached.
      FormCategorySelector invoiceCisSelector = rootView.findViewById(id);
      if (invoiceCisSelector == null) {
        break missingId;
      }

      id = R.id.invoice_collapsable_additional_options;
      CollapsableView invoiceCollapsableAdditionalOptions = rootView.findViewById(id);
      if (invoiceCollapsableAdditionalOptions == null) {
        break missingId;
      }

      id = R.id.invoice_comments;
      FormEditText invoiceComments = rootView.findViewById(id);
      if (invoiceComments == null) {
        break missingId;
      }

      id = R.id.invoice_currency_selector;
      FormCurrencySelector invoiceCurrencySelector = rootView.findViewById(id);
      if (invoiceCurrencySelector == null) {
        break missingId;
      }

      id = R.id.invoice_date_selector;
      FormDateField invoiceDateSelector = rootView.findViewById(id);
      if (invoiceDateSelector == null) {
        break missingId;
      }

      id = R.id.invoice_discount;
      FormSuffixedDecimalEditText invoiceDiscount = rootView.findViewById(id);
      if (invoiceDiscount == null) {
        break missingId;
      }

      id = R.id.invoice_due_days_field;
      FormSuffixedIntEditText invoiceDueDaysField = rootView.findViewById(id);
      if (invoiceDueDaysField == null) {
        break missingId;
      }

      id = R.id.invoice_ec_vat_status;
      FormECVATStatusSelector invoiceEcVatStatus = rootView.findViewById(id);
      if (invoiceEcVatStatus == null) {
        break missingId;
      }

      id = R.id.invoice_form;
      Form invoiceForm = rootView.findViewById(id);
      if (invoiceForm == null) {
        break missingId;
      }

      id = R.id.invoice_form_container;
      NestedScrollView invoiceFormContainer = rootView.findViewById(id);
      if (invoiceFormContainer == null) {
        break missingId;
      }

      id = R.id.invoice_form_estimates;
      FormInvoiceEstimatesOptionsSelector invoiceFormEstimates = rootView.findViewById(id);
      if (invoiceFormEstimates == null) {
        break missingId;
      }

      id = R.id.invoice_form_expenses;
      FormInvoiceExpensesOptionsSelector invoiceFormExpenses = rootView.findViewById(id);
      if (invoiceFormExpenses == null) {
        break missingId;
      }

      id = R.id.invoice_form_select_contact;
      FormSelectContact invoiceFormSelectContact = rootView.findViewById(id);
      if (invoiceFormSelectContact == null) {
        break missingId;
      }

      id = R.id.invoice_form_select_project;
      FormChooseProject invoiceFormSelectProject = rootView.findViewById(id);
      if (invoiceFormSelectProject == null) {
        break missingId;
      }

      id = R.id.invoice_form_timeslips;
      FormInvoiceTimeslipsOptionsSelector invoiceFormTimeslips = rootView.findViewById(id);
      if (invoiceFormTimeslips == null) {
        break missingId;
      }

      id = R.id.invoice_info_banner;
      FormInfoBanner invoiceInfoBanner = rootView.findViewById(id);
      if (invoiceInfoBanner == null) {
        break missingId;
      }

      id = R.id.invoice_item_fragment_container;
      FrameLayout invoiceItemFragmentContainer = rootView.findViewById(id);
      if (invoiceItemFragmentContainer == null) {
        break missingId;
      }

      id = R.id.invoice_po_reference;
      FormEditText invoicePoReference = rootView.findViewById(id);
      if (invoicePoReference == null) {
        break missingId;
      }

      id = R.id.invoice_progress_gears;
      ProgressGears invoiceProgressGears = rootView.findViewById(id);
      if (invoiceProgressGears == null) {
        break missingId;
      }

      id = R.id.invoice_reference_field;
      FormEditText invoiceReferenceField = rootView.findViewById(id);
      if (invoiceReferenceField == null) {
        break missingId;
      }

      id = R.id.invoice_vat_country;
      FormStringSelector invoiceVatCountry = rootView.findViewById(id);
      if (invoiceVatCountry == null) {
        break missingId;
      }

      // Not looked up: the root is rootView itself, cast here. A rootView that is not a
      // ConstraintLayout throws ClassCastException, but only after every earlier lookup has
      // succeeded, since a missing view breaks out first.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.send_invoice_button;
      Button sendInvoiceButton = rootView.findViewById(id);
      if (sendInvoiceButton == null) {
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

      // Reached only when every lookup found its view, so each argument is non-null as the fields'
      // annotations require; rootView is cast again for the first argument.
      return new ActivityInvoiceBinding((ConstraintLayout) rootView, invoiceCisSelector,
          invoiceCollapsableAdditionalOptions, invoiceComments, invoiceCurrencySelector,
          invoiceDateSelector, invoiceDiscount, invoiceDueDaysField, invoiceEcVatStatus, invoiceForm,
          invoiceFormContainer, invoiceFormEstimates, invoiceFormExpenses, invoiceFormSelectContact,
          invoiceFormSelectProject, invoiceFormTimeslips, invoiceInfoBanner,
          invoiceItemFragmentContainer, invoicePoReference, invoiceProgressGears,
          invoiceReferenceField, invoiceVatCountry, root, sendInvoiceButton, statusHeader, toolbar);
    }
    // Turns the numeric id left in id into its resource name, of the form package:type/entry, so
    // the message names the view instead of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported by throwing, never by returning null; callers that catch this can
    // read the view name from the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
