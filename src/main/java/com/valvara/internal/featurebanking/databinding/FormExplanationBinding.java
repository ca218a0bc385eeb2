/*
 * Binds the views of the form_explanation layout into one object holding twenty-eight form
 * widgets, each typed to its own widget class. The layout is inflated straight into a parent the
 * caller supplies, and that parent, typed only as View, becomes the binding's root. There is no
 * overload without a parent, and bind does no cast, so any View can serve as the root. bind looks
 * up every ID in a fixed order and constructs the instance only if all are present. Otherwise it
 * throws a NullPointerException carrying the resource name of the first missing ID.
 */
package com.valvara.internal.featurebanking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.featurebanking.R;
import com.valvara.internal.form.Form;
import com.valvara.internal.form.FormAssetLifeSelector;
import com.valvara.internal.form.FormAttachment;
import com.valvara.internal.form.FormBankAccountSelector;
import com.valvara.internal.form.FormBigDecimalEditText;
import com.valvara.internal.form.FormCategorySelector;
import com.valvara.internal.form.FormDateField;
import com.valvara.internal.form.FormECVATStatusSelector;
import com.valvara.internal.form.FormEditText;
import com.valvara.internal.form.FormExplanationTypeSelector;
import com.valvara.internal.form.FormInfoBanner;
import com.valvara.internal.form.FormSalesTaxRateSelector;
import com.valvara.internal.form.FormStringSelector;
import com.valvara.internal.form.amount.FormAmount;
import com.valvara.internal.form.bills.FormSelectBill;
import com.valvara.internal.form.bills.FormSelectBillCreditNote;
import com.valvara.internal.form.capitalassets.FormSelectCapitalAsset;
import com.valvara.internal.form.invoices.FormSelectInvoice;
import com.valvara.internal.form.invoices.FormSelectInvoiceCreditNote;
import com.valvara.internal.form.linkproject.FormLinkProject;
import com.valvara.internal.form.stock.FormSelectStock;
import com.valvara.internal.form.user.FormSelectUser;

public final class FormExplanationBinding implements ViewBinding {
  /**
   * Typed as plain View because bind receives whatever parent inflate was given, not a fixed
   * layout root.
   */
  @NonNull
  private final View rootView;

  /**
   * First of four FormAmount fields; they share a type, so only the ID each was bound to tells
   * them apart.
   */
  @NonNull
  public final FormAmount explanationAmount;

  @NonNull
  public final FormSelectCapitalAsset explanationAsset;

  /**
   * Shares the FormCategorySelector type with explanationCategory; the two are distinct views
   * found under different IDs.
   */
  @NonNull
  public final FormCategorySelector explanationAssetCategory;

  @NonNull
  public final FormAssetLifeSelector explanationAssetLife;

  @NonNull
  public final FormAttachment explanationAttachment;

  @NonNull
  public final FormSelectBill explanationBill;

  @NonNull
  public final FormSelectBillCreditNote explanationBillCreditNote;

  @NonNull
  public final FormCategorySelector explanationCategory;

  @NonNull
  public final FormDateField explanationDate;

  /**
   * One of two FormEditText fields, the other being explanationReceipt.
   */
  @NonNull
  public final FormEditText explanationDescription;

  @NonNull
  public final FormECVATStatusSelector explanationEcVatStatus;

  @NonNull
  public final FormAmount explanationFirstTaxAmount;

  /**
   * Paired by type with explanationSecondTaxRate; both are FormSalesTaxRateSelector views under
   * separate IDs.
   */
  @NonNull
  public final FormSalesTaxRateSelector explanationFirstTaxRate;

  /**
   * The one field typed as Form itself. It is looked up by ID like the other twenty-seven and may
   * resolve to the root or to any view beneath it.
   */
  @NonNull
  public final Form explanationForm;

  @NonNull
  public final FormInfoBanner explanationInfoBanner;

  @NonNull
  public final FormSelectInvoice explanationInvoice;

  @NonNull
  public final FormSelectInvoiceCreditNote explanationInvoiceCreditNote;

  /**
   * The third FormAmount in field order, checked right after the invoice credit note lookup.
   */
  @NonNull
  public final FormAmount explanationOriginalAmount;

  @NonNull
  public final FormLinkProject explanationProject;

  @NonNull
  public final FormBigDecimalEditText explanationQuantity;

  @NonNull
  public final FormEditText explanationReceipt;

  @NonNull
  public final FormAmount explanationSecondTaxAmount;

  @NonNull
  public final FormSalesTaxRateSelector explanationSecondTaxRate;

  @NonNull
  public final FormSelectStock explanationStockItem;

  @NonNull
  public final FormBankAccountSelector explanationTransferAccount;

  @NonNull
  public final FormExplanationTypeSelector explanationType;

  @NonNull
  public final FormSelectUser explanationUser;

  /**
   * Last ID checked by bind, so a layout missing it reaches the throw only after all twenty-seven
   * earlier lookups have succeeded.
   */
  @NonNull
  public final FormStringSelector explanationVatCountry;

  /**
   * Only bind calls this private constructor, after all twenty-eight lookups have returned
   * non-null views, which is what makes the NonNull field annotations hold.
   */
  private FormExplanationBinding(@NonNull View rootView, @NonNull FormAmount explanationAmount,
      @NonNull FormSelectCapitalAsset explanationAsset,
      @NonNull FormCategorySelector explanationAssetCategory,
      @NonNull FormAssetLifeSelector explanationAssetLife,
      @NonNull FormAttachment explanationAttachment, @NonNull FormSelectBill explanationBill,
      @NonNull FormSelectBillCreditNote explanationBillCreditNote,
      @NonNull FormCategorySelector explanationCategory, @NonNull FormDateField explanationDate,
      @NonNull FormEditText explanationDescription,
      @NonNull FormECVATStatusSelector explanationEcVatStatus,
      @NonNull FormAmount explanationFirstTaxAmount,
      @NonNull FormSalesTaxRateSelector explanationFirstTaxRate, @NonNull Form explanationForm,
      @NonNull FormInfoBanner explanationInfoBanner,
      @NonNull FormSelectInvoice explanationInvoice,
      @NonNull FormSelectInvoiceCreditNote explanationInvoiceCreditNote,
      @NonNull FormAmount explanationOriginalAmount, @NonNull FormLinkProject explanationProject,
      @NonNull FormBigDecimalEditText explanationQuantity,
      @NonNull FormEditText explanationReceipt, @NonNull FormAmount explanationSecondTaxAmount,
      @NonNull FormSalesTaxRateSelector explanationSecondTaxRate,
      @NonNull FormSelectStock explanationStockItem,
      @NonNull FormBankAccountSelector explanationTransferAccount,
      @NonNull FormExplanationTypeSelector explanationType, @NonNull FormSelectUser explanationUser,
      @NonNull FormStringSelector explanationVatCountry) {
    this.rootView = rootView;
    this.explanationAmount = explanationAmount;
    this.explanationAsset = explanationAsset;
    this.explanationAssetCategory = explanationAssetCategory;
    this.explanationAssetLife = explanationAssetLife;
    this.explanationAttachment = explanationAttachment;
    this.explanationBill = explanationBill;
    this.explanationBillCreditNote = explanationBillCreditNote;
    this.explanationCategory = explanationCategory;
    this.explanationDate = explanationDate;
    this.explanationDescription = explanationDescription;
    this.explanationEcVatStatus = explanationEcVatStatus;
    this.explanationFirstTaxAmount = explanationFirstTaxAmount;
    this.explanationFirstTaxRate = explanationFirstTaxRate;
    this.explanationForm = explanationForm;
    this.explanationInfoBanner = explanationInfoBanner;
    this.explanationInvoice = explanationInvoice;
    this.explanationInvoiceCreditNote = explanationInvoiceCreditNote;
    this.explanationOriginalAmount = explanationOriginalAmount;
    this.explanationProject = explanationProject;
    this.explanationQuantity = explanationQuantity;
    this.explanationReceipt = explanationReceipt;
    this.explanationSecondTaxAmount = explanationSecondTaxAmount;
    this.explanationSecondTaxRate = explanationSecondTaxRate;
    this.explanationStockItem = explanationStockItem;
    this.explanationTransferAccount = explanationTransferAccount;
    this.explanationType = explanationType;
    this.explanationUser = explanationUser;
    this.explanationVatCountry = explanationVatCountry;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the parent passed to inflate, or whatever view was given to bind, rather than a view
    // created from the layout.
    return rootView;
  }

  /**
   * The layout can only be inflated into an existing ViewGroup, which then contains all of its
   * views.
   */
  @NonNull
  public static FormExplanationBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation alone does not stop a null at run time. The check fails fast with a
    // NullPointerException whose message is the parameter name, instead of failing inside the
    // inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Because parent is non-null, the two-argument inflate attaches the inflated views to it, so
    // they are already in the hierarchy when bind runs.
    inflater.inflate(R.layout.form_explanation, parent);
    // Binding parent rather than the inflate result means the lookups cover every view in parent's
    // subtree, including any it held before this call. findViewById returns the first match it
    // finds, so an ID already used there could be bound in place of the newly inflated view.
    return bind(parent);
  }

  @NonNull
  public static FormExplanationBinding bind(@NonNull View rootView) {
    // id holds the last looked-up ID so a missing view can be reported by name.
    int id;
    // Twenty-eight lookups run in field order. The first null jumps to the code after this block
    // with id still naming the view that was not found, and later IDs are never searched.
    missingId: {
      id = R.id.explanation_amount;
      // A view that has this ID but is not a FormAmount passes the null check and then fails with
      // a ClassCastException on assignment. A wrong widget type in the layout therefore shows up
      // here rather than as the missing-view error.
      FormAmount explanationAmount = rootView.findViewById(id);
      if (explanationAmount == null) {
        break missingId;
      }

      id = R.id.explanation_asset;
      FormSelectCapitalAsset explanationAsset = rootView.findViewById(id);
      if (explanationAsset == null) {
        break missingId;
      }

      id = R.id.explanation_asset_category;
      FormCategorySelector explanationAssetCategory = rootView.findViewById(id);
      if (explanationAssetCategory == null) {
        break missingId;
      }

      id = R.id.explanation_asset_life;
      FormAssetLifeSelector explanationAssetLife = rootView.findViewById(id);
      if (explanationAssetLife == null) {
        break missingId;
      }

      id = R.id.explanation_attachment;
      FormAttachment explanationAttachment = rootView.findViewById(id);
      if (explanationAttachment == null) {
        break missingId;
      }

      id = R.id.explanation_bill;
      FormSelectBill explanationBill = rootView.findViewById(id);
      if (explanationBill == null) {
        break missingId;
      }

      id = R.id.explanation_bill_credit_note;
      FormSelectBillCreditNote explanationBillCreditNote = rootView.findViewById(id);
      if (explanationBillCreditNote == null) {
        break missingId;
      }

      id = R.id.explanation_category;
      FormCategorySelector explanationCategory = rootView.findViewById(id);
      if (explanationCategory == null) {
        break missingId;
      }

      id = R.id.explanation_date;
      FormDateField explanationDate = rootView.findViewById(id);
      if (explanationDate == null) {
        break missingId;
      }

      id = R.id.explanation_description;
      FormEditText explanationDescription = rootView.findViewById(id);
      if (explanationDescription == null) {
        break missingId;
      }

      id = R.id.explanation_ec_vat_status;
      FormECVATStatusSelector explanationEcVatStatus = rootView.findViewById(id);
      if (explanationEcVatStatus == null) {
        break missingId;
      }

      id = R.id.explanation_first_tax_amount;
      // Type checks cannot catch a swap between widgets of the same type: if explanation_amount
      // and explanation_first_tax_amount were exchanged in the layout, both lookups would still
      // succeed.
      FormAmount explanationFirstTaxAmount = rootView.findViewById(id);
      if (explanationFirstTaxAmount == null) {
        break missingId;
      }

      id = R.id.explanation_first_tax_rate;
      FormSalesTaxRateSelector explanationFirstTaxRate = rootView.findViewById(id);
      if (explanationFirstTaxRate == null) {
        break missingId;
      }

      id = R.id.explanation_form;
      // If rootView itself carries this ID, findViewById returns rootView, since the search
      // includes the view it starts from.
      Form explanationForm = rootView.findViewById(id);
      if (explanationForm == null) {
        break missingId;
      }

      id = R.id.explanation_info_banner;
      FormInfoBanner explanationInfoBanner = rootView.findViewById(id);
      if (explanationInfoBanner == null) {
        break missingId;
      }

      id = R.id.explanation_invoice;
      FormSelectInvoice explanationInvoice = rootView.findViewById(id);
      if (explanationInvoice == null) {
        break missingId;
      }

      id = R.id.explanation_invoice_credit_note;
      FormSelectInvoiceCreditNote explanationInvoiceCreditNote = rootView.findViewById(id);
      if (explanationInvoiceCreditNote == null) {
        break missingId;
      }

      id = R.id.explanation_original_amount;
      FormAmount explanationOriginalAmount = rootView.findViewById(id);
      if (explanationOriginalAmount == null) {
        break missingId;
      }

      id = R.id.explanation_project;
      FormLinkProject explanationProject = rootView.findViewById(id);
      if (explanationProject == null) {
        break missingId;
      }

      id = R.id.explanation_quantity;
      FormBigDecimalEditText explanationQuantity = rootView.findViewById(id);
      if (explanationQuantity == null) {
        break missingId;
      }

      id = R.id.explanation_receipt;
      FormEditText explanationReceipt = rootView.findViewById(id);
      if (explanationReceipt == null) {
        break missingId;
      }

      id = R.id.explanation_second_tax_amount;
      FormAmount explanationSecondTaxAmount = rootView.findViewById(id);
      if (explanationSecondTaxAmount == null) {
        break missingId;
      }

      id = R.id.explanation_second_tax_rate;
      FormSalesTaxRateSelector explanationSecondTaxRate = rootView.findViewById(id);
      if (explanationSecondTaxRate == null) {
        break missingId;
      }

      id = R.id.explanation_stock_item;
      FormSelectStock explanationStockItem = rootView.findViewById(id);
      if (explanationStockItem == null) {
        break missingId;
      }

      id = R.id.explanation_transfer_account;
      FormBankAccountSelector explanationTransferAccount = rootView.findViewById(id);
      if (explanationTransferAccount == null) {
        break missingId;
      }

      id = R.id.explanation_type;
      FormExplanationTypeSelector explanationType = rootView.findViewById(id);
      if (explanationType == null) {
        break missingId;
      }

      id = R.id.explanation_user;
      FormSelectUser explanationUser = rootView.findViewById(id);
      if (explanationUser == null) {
        break missingId;
      }

      id = R.id.explanation_vat_country;
      FormStringSelector explanationVatCountry = rootView.findViewById(id);
      if (explanationVatCountry == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. Several neighbours share a type, so
      // swapping two same-typed arguments would compile and bind the wrong widgets.
      return new FormExplanationBinding(rootView, explanationAmount, explanationAsset,
          explanationAssetCategory, explanationAssetLife, explanationAttachment, explanationBill,
          explanationBillCreditNote, explanationCategory, explanationDate, explanationDescription,
          explanationEcVatStatus, explanationFirstTaxAmount, explanationFirstTaxRate,
          explanationForm, explanationInfoBanner, explanationInvoice, explanationInvoiceCreditNote,
          explanationOriginalAmount, explanationProject, explanationQuantity, explanationReceipt,
          explanationSecondTaxAmount, explanationSecondTaxRate, explanationStockItem,
          explanationTransferAccount, explanationType, explanationUser, explanationVatCountry);
    }
    // getResourceName gives the full package:id/name form. For example, a layout missing
    // explanation_user but holding all earlier views yields a message ending in
    // id/explanation_user, and explanation_vat_country is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
