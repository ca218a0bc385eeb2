/*
 * Gives typed, non-null access to the views of the activity_bill layout that code needs, so
 * callers don't look views up themselves. Either inflate overload builds the view tree and hands
 * its root to bind. bind resolves 24 child views by id in a fixed order and passes them, with the
 * root, to the private constructor. Every reference is final and set once, so a binding always
 * reflects the tree it was built from, and each inflate call gives a new, separate tree and
 * binding. If any id is absent, bind throws before a binding exists, naming the first absent id.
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
import com.valvara.internal.form.FormCurrencySelector;
import com.valvara.internal.form.FormDateField;
import com.valvara.internal.form.FormECVATStatusSelector;
import com.valvara.internal.form.FormEditText;
import com.valvara.internal.form.FormInfoBanner;
import com.valvara.internal.form.FormRecurrenceSelector;
import com.valvara.internal.form.FormSalesTaxRateSelector;
import com.valvara.internal.form.amount.FormAmount;
import com.valvara.internal.form.contacts.FormSelectContact;
import com.valvara.internal.form.layout.SelfHidingLinearLayout;
import com.valvara.internal.form.linkproject.FormLinkProject;
import com.valvara.internal.moneyout.R;
import com.valvara.internal.view.ProgressGears;

/**
 * Created only through bind, directly or via inflate; an instance exposes views but never creates,
 * adds or removes any after construction.
 */
public final class ActivityBillBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Form billForm;

  @NonNull
  public final FormAmount billFormAmount;

  @NonNull
  public final FormAttachment billFormAttachment;

  @NonNull
  public final FormCategorySelector billFormCategory;

  @NonNull
  public final FormEditText billFormComment;

  @NonNull
  public final LinearLayout billFormContainer;

  @NonNull
  public final FormCurrencySelector billFormCurrency;

  @NonNull
  public final FormDateField billFormDate;

  /**
   * billFormDate, billFormDue and billFormRecurUntil share the FormDateField type, so only the id
   * each was found under tells them apart.
   */
  @NonNull
  public final FormDateField billFormDue;

  @NonNull
  public final FormECVATStatusSelector billFormEcVatStatus;

  /**
   * The tax fields come as two parallel sets, first and second, each with an amount and a rate
   * selector, plus a matching container field further down.
   */
  @NonNull
  public final FormAmount billFormFirstTaxAmount;

  @NonNull
  public final FormSalesTaxRateSelector billFormFirstTaxRate;

  @NonNull
  public final FormLinkProject billFormLinkProject;

  @NonNull
  public final FormDateField billFormRecurUntil;

  @NonNull
  public final FormRecurrenceSelector billFormRecurrence;

  @NonNull
  public final FormEditText billFormReference;

  @NonNull
  public final FormAmount billFormSecondTaxAmount;

  @NonNull
  public final FormSalesTaxRateSelector billFormSecondTaxRate;

  @NonNull
  public final FormSelectContact billFormSelectContact;

  @NonNull
  public final FormInfoBanner billInfoBanner;

  @NonNull
  public final ProgressGears billProgress;

  @NonNull
  public final ScrollView contentScrollView;

  @NonNull
  public final SelfHidingLinearLayout firstTaxContainer;

  @NonNull
  public final SelfHidingLinearLayout secondTaxContainer;

  /**
   * Parameters are assigned in declaration order with no checks. Several share a type: three
   * FormAmount, three FormDateField, two FormEditText and two FormSalesTaxRateSelector. Swapping
   * two of them still compiles but wires fields to the wrong views, so the argument list in bind
   * must keep this order.
   */
  private ActivityBillBinding(@NonNull ConstraintLayout rootView, @NonNull Form billForm,
      @NonNull FormAmount billFormAmount, @NonNull FormAttachment billFormAttachment,
      @NonNull FormCategorySelector billFormCategory, @NonNull FormEditText billFormComment,
      @NonNull LinearLayout billFormContainer, @NonNull FormCurrencySelector billFormCurrency,
      @NonNull FormDateField billFormDate, @NonNull FormDateField billFormDue,
      @NonNull FormECVATStatusSelector billFormEcVatStatus,
      @NonNull FormAmount billFormFirstTaxAmount,
      @NonNull FormSalesTaxRateSelector billFormFirstTaxRate,
      @NonNull FormLinkProject billFormLinkProject, @NonNull FormDateField billFormRecurUntil,
      @NonNull FormRecurrenceSelector billFormRecurrence, @NonNull FormEditText billFormReference,
      @NonNull FormAmount billFormSecondTaxAmount,
      @NonNull FormSalesTaxRateSelector billFormSecondTaxRate,
      @NonNull FormSelectContact billFormSelectContact, @NonNull FormInfoBanner billInfoBanner,
      @NonNull ProgressGears billProgress, @NonNull ScrollView contentScrollView,
      @NonNull SelfHidingLinearLayout firstTaxContainer,
      @NonNull SelfHidingLinearLayout secondTaxContainer) {
    this.rootView = rootView;
    this.billForm = billForm;
    this.billFormAmount = billFormAmount;
    this.billFormAttachment = billFormAttachment;
    this.billFormCategory = billFormCategory;
    this.billFormComment = billFormComment;
    this.billFormContainer = billFormContainer;
    this.billFormCurrency = billFormCurrency;
    this.billFormDate = billFormDate;
    this.billFormDue = billFormDue;
    this.billFormEcVatStatus = billFormEcVatStatus;
    this.billFormFirstTaxAmount = billFormFirstTaxAmount;
    this.billFormFirstTaxRate = billFormFirstTaxRate;
    this.billFormLinkProject = billFormLinkProject;
    this.billFormRecurUntil = billFormRecurUntil;
    this.billFormRecurrence = billFormRecurrence;
    this.billFormReference = billFormReference;
    this.billFormSecondTaxAmount = billFormSecondTaxAmount;
    this.billFormSecondTaxRate = billFormSecondTaxRate;
    this.billFormSelectContact = billFormSelectContact;
    this.billInfoBanner = billInfoBanner;
    this.billProgress = billProgress;
    this.contentScrollView = contentScrollView;
    this.firstTaxContainer = firstTaxContainer;
    this.secondTaxContainer = secondTaxContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root instance the binding was built from, on every call.
    return rootView;
  }

  @NonNull
  public static ActivityBillBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_* attributes have no parent to build LayoutParams from,
    // and false keeps addView from being reached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so it can create matching LayoutParams. Attaching is
    // always refused here and done by hand below, so bind receives the layout root itself rather
    // than the parent that the inflater returns when it attaches.
    View root = inflater.inflate(R.layout.activity_bill, parent, false);
    // A true flag requires a non-null parent, or addView is called on null and throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a view is missing the exception is thrown while the root
    // stays added to the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityBillBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first one missing is reported by its resource name.
    int id;
    // The labeled block lets each failed lookup break out with id still holding the id just tried.
    // Success returns from inside the block, so code after it only runs on failure. For example,
    // if bill_form_due is absent, the lookups from bill_form through bill_form_date succeed, id is
    // set to R.id.bill_form_due, its lookup returns null, and the break skips to the throw.
    missingId: {
      id = R.id.bill_form;
      // findViewById searches rootView and all its descendants and returns the first match. Its
      // generic result is cast on assignment, so a view of the wrong class fails here with
      // ClassCastException instead of the missing-view message.
      Form billForm = rootView.findViewById(id);
      if (billForm == null) {
        break missingId;
      }

      id = R.id.bill_form_amount;
      FormAmount billFormAmount = rootView.findViewById(id);
      if (billFormAmount == null) {
        break missingId;
      }

      id = R.id.bill_form_attachment;
      FormAttachment billFormAttachment = rootView.findViewById(id);
      if (billFormAttachment == null) {
        break missingId;
      }

      id = R.id.bill_form_category;
      FormCategorySelector billFormCategory = rootView.findViewById(id);
      if (billFormCategory == null) {
        break missingId;
      }

      id = R.id.bill_form_comment;
      FormEditText billFormComment = rootView.findViewById(id);
      if (billFormComment == null) {
        break missingId;
      }

      id = R.id.bill_form_container;
      LinearLayout billFormContainer = rootView.findViewById(id);
      if (billFormContainer == null) {
        break missingId;
      }

      id = R.id.bill_form_currency;
      FormCurrencySelector billFormCurrency = rootView.findViewById(id);
      if (billFormCurrency == null) {
        break missingId;
      }

      id = R.id.bill_form_date;
      FormDateField billFormDate = rootView.findViewById(id);
      if (billFormDate == null) {
        break missingId;
      }

      id = R.id.bill_form_due;
      FormDateField billFormDue = rootView.findViewById(id);
      if (billFormDue == null) {
        break missingId;
      }

      id = R.id.bill_form_ec_vat_status;
      FormECVATStatusSelector billFormEcVatStatus = rootView.findViewById(id);
      if (billFormEcVatStatus == null) {
        break missingId;
      }

      id = R.id.bill_form_first_tax_amount;
      FormAmount billFormFirstTaxAmount = rootView.findViewById(id);
      if (billFormFirstTaxAmount == null) {
        break missingId;
      }

      id = R.id.bill_form_first_tax_rate;
      FormSalesTaxRateSelector billFormFirstTaxRate = rootView.findViewById(id);
      if (billFormFirstTaxRate == null) {
        break missingId;
      }

      id = R.id.bill_form_link_project;
      FormLinkProject billFormLinkProject = rootView.findViewById(id);
      if (billFormLinkProject == null) {
        break missingId;
      }

      id = R.id.bill_form_recur_until;
      FormDateField billFormRecurUntil = rootView.findViewById(id);
      if (billFormRecurUntil == null) {
        break missingId;
      }

      id = R.id.bill_form_recurrence;
      FormRecurrenceSelector billFormRecurrence = rootView.findViewById(id);
      if (billFormRecurrence == null) {
        break missingId;
      }

      id = R.id.bill_form_reference;
      FormEditText billFormReference = rootView.findViewById(id);
      if (billFormReference == null) {
        break missingId;
      }

      id = R.id.bill_form_second_tax_amount;
      FormAmount billFormSecondTaxAmount = rootView.findViewById(id);
      if (billFormSecondTaxAmount == null) {
        break missingId;
      }

      id = R.id.bill_form_second_tax_rate;
      FormSalesTaxRateSelector billFormSecondTaxRate = rootView.findViewById(id);
      if (billFormSecondTaxRate == null) {
        break missingId;
      }

      id = R.id.bill_form_select_contact;
      FormSelectContact billFormSelectContact = rootView.findViewById(id);
      if (billFormSelectContact == null) {
        break missingId;
      }

      id = R.id.bill_info_banner;
      FormInfoBanner billInfoBanner = rootView.findViewById(id);
      if (billInfoBanner == null) {
        break missingId;
      }

      id = R.id.bill_progress;
      ProgressGears billProgress = rootView.findViewById(id);
      if (billProgress == null) {
        break missingId;
      }

      id = R.id.content_scroll_view;
      ScrollView contentScrollView = rootView.findViewById(id);
      if (contentScrollView == null) {
        break missingId;
      }

      id = R.id.first_tax_container;
      SelfHidingLinearLayout firstTaxContainer = rootView.findViewById(id);
      if (firstTaxContainer == null) {
        break missingId;
      }

      id = R.id.second_tax_container;
      SelfHidingLinearLayout secondTaxContainer = rootView.findViewById(id);
      if (secondTaxContainer == null) {
        break missingId;
      }

      // Every lookup has succeeded by here; the root cast is the last check, so a root that isn't
      // a ConstraintLayout throws ClassCastException only after all 24 views were found.
      return new ActivityBillBinding((ConstraintLayout) rootView, billForm, billFormAmount,
          billFormAttachment, billFormCategory, billFormComment, billFormContainer,
          billFormCurrency, billFormDate, billFormDue, billFormEcVatStatus, billFormFirstTaxAmount,
          billFormFirstTaxRate, billFormLinkProject, billFormRecurUntil, billFormRecurrence,
          billFormReference, billFormSecondTaxAmount, billFormSecondTaxRate, billFormSelectContact,
          billInfoBanner, billProgress, contentScrollView, firstTaxContainer, secondTaxContainer);
    }
    // getResourceName yields the fully qualified package:type/entry form, so the message names,
    // say, the id entry bill_form_due with its package prefix.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id is reported; any later ones in the lookup order stay unchecked
    // until that one is present.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
