/*
 * Wraps the activity_contact layout in typed, final references to its 38 child views so activity
 * code can reach them without repeated lookups. Either inflate overload inflates the layout and
 * passes the result to bind. bind resolves every id in a fixed order inside a labelled block and
 * builds the object through the private constructor only when all of them are found. If any lookup
 * fails, the id of the first missing view is turned into its resource name and thrown. getRoot
 * then hands back the CoordinatorLayout that heads the hierarchy.
 */
package com.valvara.internal.navdrawer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.form.Form;
import com.valvara.internal.form.FormCheckbox;
import com.valvara.internal.form.FormContactStatusSelector;
import com.valvara.internal.form.FormCountrySelector;
import com.valvara.internal.form.FormEditText;
import com.valvara.internal.form.FormInfoBanner;
import com.valvara.internal.form.FormLanguageSelector;
import com.valvara.internal.form.FormSubheading;
import com.valvara.internal.form.FormVATChargeTypeSelector;
import com.valvara.internal.libcommonui.FloatingFABMenu;
import com.valvara.internal.navdrawer.R;
import com.valvara.internal.view.ProgressGears;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Instances are immutable holders: every field is final and is assigned once in the private
 * constructor, and the static bind method is the only way to get an instance.
 */
public final class ActivityContactBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as CoordinatorLayout
   * rather than plain View.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Each public field below is non-null once bind has returned, because bind throws before the
   * constructor is reached if any of these lookups comes back empty.
   */
  @NonNull
  public final FloatingActionButton actionButton;

  @NonNull
  public final ImageButton callMobile;

  @NonNull
  public final ImageButton callPhone;

  @NonNull
  public final FormSubheading contactAddressLabel;

  @NonNull
  public final FormEditText contactAddressLine1;

  @NonNull
  public final FormEditText contactAddressLine2;

  @NonNull
  public final FormEditText contactAddressLine3;

  @NonNull
  public final FormEditText contactBillingEmail;

  @NonNull
  public final FormCountrySelector contactCountry;

  @NonNull
  public final FormSubheading contactDetailsLabel;

  @NonNull
  public final FormCheckbox contactDisplayNameOnInvoices;

  @NonNull
  public final FormEditText contactEmail;

  @NonNull
  public final FormEditText contactFirstName;

  @NonNull
  public final Form contactForm;

  @NonNull
  public final FormInfoBanner contactInfoBanner;

  @NonNull
  public final FormSubheading contactInvoicingEstimateLanguageLabel;

  @NonNull
  public final FormSubheading contactInvoicingOptionsLabel;

  @NonNull
  public final FormLanguageSelector contactLanguage;

  @NonNull
  public final FormEditText contactLastName;

  @NonNull
  public final FormEditText contactMobileNumber;

  @NonNull
  public final FormEditText contactOrganisation;

  @NonNull
  public final FormEditText contactPhoneNumber;

  @NonNull
  public final FormEditText contactPostCode;

  @NonNull
  public final ProgressGears contactProgress;

  @NonNull
  public final FormEditText contactRegion;

  @NonNull
  public final FormContactStatusSelector contactStatus;

  @NonNull
  public final FormSubheading contactStatusLabel;

  @NonNull
  public final FormEditText contactTown;

  @NonNull
  public final FormCheckbox contactUseSequencing;

  @NonNull
  public final FormVATChargeTypeSelector contactVatChargeType;

  @NonNull
  public final FormEditText contactVatRegNumber;

  @NonNull
  public final ScrollView contentScrollView;

  @NonNull
  public final FrameLayout dummyNavHostContainer;

  @NonNull
  public final FloatingFABMenu fabMenu;

  @NonNull
  public final ImageButton sendBillingEmail;

  @NonNull
  public final ImageButton sendEmail;

  @NonNull
  public final Space spaceFabClearancePadding;

  /**
   * Private so that no instance can exist with an unchecked view; bind is the one caller and
   * passes the views in exactly this parameter order.
   */
  private ActivityContactBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton actionButton, @NonNull ImageButton callMobile,
      @NonNull ImageButton callPhone, @NonNull FormSubheading contactAddressLabel,
      @NonNull FormEditText contactAddressLine1, @NonNull FormEditText contactAddressLine2,
      @NonNull FormEditText contactAddressLine3, @NonNull FormEditText contactBillingEmail,
      @NonNull FormCountrySelector contactCountry, @NonNull FormSubheading contactDetailsLabel,
      @NonNull FormCheckbox contactDisplayNameOnInvoices, @NonNull FormEditText contactEmail,
      @NonNull FormEditText contactFirstName, @NonNull Form contactForm,
      @NonNull FormInfoBanner contactInfoBanner,
      @NonNull FormSubheading contactInvoicingEstimateLanguageLabel,
      @NonNull FormSubheading contactInvoicingOptionsLabel,
      @NonNull FormLanguageSelector contactLanguage, @NonNull FormEditText contactLastName,
      @NonNull FormEditText contactMobileNumber, @NonNull FormEditText contactOrganisation,
      @NonNull FormEditText contactPhoneNumber, @NonNull FormEditText contactPostCode,
      @NonNull ProgressGears contactProgress, @NonNull FormEditText contactRegion,
      @NonNull FormContactStatusSelector contactStatus,
      @NonNull FormSubheading contactStatusLabel, @NonNull FormEditText contactTown,
      @NonNull FormCheckbox contactUseSequencing,
      @NonNull FormVATChargeTypeSelector contactVatChargeType,
      @NonNull FormEditText contactVatRegNumber, @NonNull ScrollView contentScrollView,
      @NonNull FrameLayout dummyNavHostContainer, @NonNull FloatingFABMenu fabMenu,
      @NonNull ImageButton sendBillingEmail, @NonNull ImageButton sendEmail,
      @NonNull Space spaceFabClearancePadding) {
    // Plain field stores with no checks, since bind has already rejected any null before calling
    // here.
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.callMobile = callMobile;
    this.callPhone = callPhone;
    this.contactAddressLabel = contactAddressLabel;
    this.contactAddressLine1 = contactAddressLine1;
    this.contactAddressLine2 = contactAddressLine2;
    this.contactAddressLine3 = contactAddressLine3;
    this.contactBillingEmail = contactBillingEmail;
    this.contactCountry = contactCountry;
    this.contactDetailsLabel = contactDetailsLabel;
    this.contactDisplayNameOnInvoices = contactDisplayNameOnInvoices;
    this.contactEmail = contactEmail;
    this.contactFirstName = contactFirstName;
    this.contactForm = contactForm;
    this.contactInfoBanner = contactInfoBanner;
    this.contactInvoicingEstimateLanguageLabel = contactInvoicingEstimateLanguageLabel;
    this.contactInvoicingOptionsLabel = contactInvoicingOptionsLabel;
    this.contactLanguage = contactLanguage;
    this.contactLastName = contactLastName;
    this.contactMobileNumber = contactMobileNumber;
    this.contactOrganisation = contactOrganisation;
    this.contactPhoneNumber = contactPhoneNumber;
    this.contactPostCode = contactPostCode;
    this.contactProgress = contactProgress;
    this.contactRegion = contactRegion;
    this.contactStatus = contactStatus;
    this.contactStatusLabel = contactStatusLabel;
    this.contactTown = contactTown;
    this.contactUseSequencing = contactUseSequencing;
    this.contactVatChargeType = contactVatChargeType;
    this.contactVatRegNumber = contactVatRegNumber;
    this.contentScrollView = contentScrollView;
    this.dummyNavHostContainer = dummyNavHostContainer;
    this.fabMenu = fabMenu;
    this.sendBillingEmail = sendBillingEmail;
    this.sendEmail = sendEmail;
    this.spaceFabClearancePadding = spaceFabClearancePadding;
  }

  /**
   * Returns the same object that was given to bind, already cast to CoordinatorLayout there.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment, so the inflated root gets no layout
   * params from a container.
   */
  @NonNull
  public static ActivityContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates activity_contact and binds it; when attachToParent is true, a non-null parent is
   * required because the root is added to it by hand.
   */
  @NonNull
  public static ActivityContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater with attachToRoot false, so it can size the root's
    // layout params, while the choice to attach stays with the flag below.
    View root = inflater.inflate(R.layout.activity_contact, parent, false);
    // Attaching here instead of through the inflater keeps the returned view as the layout root;
    // attaching through the inflater would make it return the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Inflation and binding share one path, so a layout that lacks a required id fails the same
    // way whether it was inflated here or passed straight to bind.
    return bind(root);
  }

  /**
   * Looks up each required view under rootView in alphabetical order of field name and builds the
   * binding only if all 38 are present; otherwise it throws, naming the first id that was absent.
   */
  @NonNull
  public static ActivityContactBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // Falling off the end of this labelled block is impossible, because it ends in a return, so
    // the code after it runs only when a break names a missing view.
    missingId: {
      // id is set before each lookup so that, at any break, it still holds the id that just
      // failed.
      id = R.id.action_button;
      // findViewById is generic, so the cast to the field's type happens on this assignment, and a
      // view of some other class under this id raises ClassCastException rather than being
      // reported as missing.
      FloatingActionButton actionButton = rootView.findViewById(id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.call_mobile;
      ImageButton callMobile = rootView.findViewById(id);
      if (callMobile == null) {
        break missingId;
      }

      id = R.id.call_phone;
      ImageButton callPhone = rootView.findViewById(id);
      if (callPhone == null) {
        break missingId;
      }

      id = R.id.contact_address_label;
      FormSubheading contactAddressLabel = rootView.findViewById(id);
      if (contactAddressLabel == null) {
        break missingId;
      }

      id = R.id.contact_address_line_1;
      FormEditText contactAddressLine1 = rootView.findViewById(id);
      if (contactAddressLine1 == null) {
        break missingId;
      }

      id = R.id.contact_address_line_2;
      FormEditText contactAddressLine2 = rootView.findViewById(id);
      if (contactAddressLine2 == null) {
        break missingId;
      }

      id = R.id.contact_address_line_3;
      FormEditText contactAddressLine3 = rootView.findViewById(id);
      if (contactAddressLine3 == null) {
        break missingId;
      }

      id = R.id.contact_billing_email;
      FormEditText contactBillingEmail = rootView.findViewById(id);
      if (contactBillingEmail == null) {
        break missingId;
      }

      // Example: if the layout has no contact_country view, the eight earlier lookups succeed, id
      // is left as R.id.contact_country, the break skips the rest, and the message names that id.
      id = R.id.contact_country;
      FormCountrySelector contactCountry = rootView.findViewById(id);
      if (contactCountry == null) {
        break missingId;
      }

      id = R.id.contact_details_label;
      FormSubheading contactDetailsLabel = rootView.findViewById(id);
      if (contactDetailsLabel == null) {
        break missingId;
      }

      id = R.id.contact_display_name_on_invoices;
      FormCheckbox contactDisplayNameOnInvoices = rootView.findViewById(id);
      if (contactDisplayNameOnInvoices == null) {
        break missingId;
      }

      id = R.id.contact_email;
      FormEditText contactEmail = rootView.findViewById(id);
      if (contactEmail == null) {
        break missingId;
      }

      id = R.id.contact_first_name;
      FormEditText contactFirstName = rootView.findViewById(id);
      if (contactFirstName == null) {
        break missingId;
      }

      id = R.id.contact_form;
      Form contactForm = rootView.findViewById(id);
      if (contactForm == null) {
        break missingId;
      }

      id = R.id.contact_info_banner;
      FormInfoBanner contactInfoBanner = rootView.findViewById(id);
      if (contactInfoBanner == null) {
        break missingId;
      }

      id = R.id.contact_invoicing_estimate_language_label;
      FormSubheading contactInvoicingEstimateLanguageLabel = rootView.findViewById(id);
      if (contactInvoicingEstimateLanguageLabel == null) {
        break missingId;
      }

      id = R.id.contact_invoicing_options_label;
      FormSubheading contactInvoicingOptionsLabel = rootView.findViewById(id);
      if (contactInvoicingOptionsLabel == null) {
        break missingId;
      }

      id = R.id.contact_language;
      FormLanguageSelector contactLanguage = rootView.findViewById(id);
      if (contactLanguage == null) {
        break missingId;
      }

      id = R.id.contact_last_name;
      FormEditText contactLastName = rootView.findViewById(id);
      if (contactLastName == null) {
        break missingId;
      }

      id = R.id.contact_mobile_number;
      FormEditText contactMobileNumber = rootView.findViewById(id);
      if (contactMobileNumber == null) {
        break missingId;
      }

      id = R.id.contact_organisation;
      FormEditText contactOrganisation = rootView.findViewById(id);
      if (contactOrganisation == null) {
        break missingId;
      }

      id = R.id.contact_phone_number;
      FormEditText contactPhoneNumber = rootView.findViewById(id);
      if (contactPhoneNumber == null) {
        break missingId;
      }

      id = R.id.contact_post_code;
      FormEditText contactPostCode = rootView.findViewById(id);
      if (contactPostCode == null) {
        break missingId;
      }

      id = R.id.contact_progress;
      ProgressGears contactProgress = rootView.findViewById(id);
      if (contactProgress == null) {
        break missingId;
      }

      id = R.id.contact_region;
      FormEditText contactRegion = rootView.findViewById(id);
      if (contactRegion == null) {
        break missingId;
      }

      id = R.id.contact_status;
      FormContactStatusSelector contactStatus = rootView.findViewById(id);
      if (contactStatus == null) {
        break missingId;
      }

      id = R.id.contact_status_label;
      FormSubheading contactStatusLabel = rootView.findViewById(id);
      if (contactStatusLabel == null) {
        break missingId;
      }

      id = R.id.contact_town;
      FormEditText contactTown = rootView.findViewById(id);
      if (contactTown == null) {
        break missingId;
      }

      id = R.id.contact_use_sequencing;
      FormCheckbox contactUseSequencing = rootView.findViewById(id);
      if (contactUseSequencing == null) {
        break missingId;
      }

      id = R.id.contact_vat_charge_type;
      FormVATChargeTypeSelector contactVatChargeType = rootView.findViewById(id);
      if (contactVatChargeType == null) {
        break missingId;
      }

      id = R.id.contact_vat_reg_number;
      FormEditText contactVatRegNumber = rootView.findViewById(id);
      if (contactVatRegNumber == null) {
        break missingId;
      }

      id = R.id.content_scroll_view;
      ScrollView contentScrollView = rootView.findViewById(id);
      if (contentScrollView == null) {
        break missingId;
      }

      id = R.id.dummy_nav_host_container;
      FrameLayout dummyNavHostContainer = rootView.findViewById(id);
      if (dummyNavHostContainer == null) {
        break missingId;
      }

      id = R.id.fab_menu;
      FloatingFABMenu fabMenu = rootView.findViewById(id);
      if (fabMenu == null) {
        break missingId;
      }

      id = R.id.send_billing_email;
      ImageButton sendBillingEmail = rootView.findViewById(id);
      if (sendBillingEmail == null) {
        break missingId;
      }

      id = R.id.send_email;
      ImageButton sendEmail = rootView.findViewById(id);
      if (sendEmail == null) {
        break missingId;
      }

      // This is the last lookup; once it succeeds, control can only reach the return below.
      id = R.id.space_fab_clearance_padding;
      Space spaceFabClearancePadding = rootView.findViewById(id);
      if (spaceFabClearancePadding == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout without checking, so binding a view of any other
      // class fails here with ClassCastException even after every child lookup has passed.
      return new ActivityContactBinding((CoordinatorLayout) rootView, actionButton, callMobile,
          callPhone, contactAddressLabel, contactAddressLine1, contactAddressLine2,
          contactAddressLine3, contactBillingEmail, contactCountry, contactDetailsLabel,
          contactDisplayNameOnInvoices, contactEmail, contactFirstName, contactForm,
          contactInfoBanner, contactInvoicingEstimateLanguageLabel, contactInvoicingOptionsLabel,
          contactLanguage, contactLastName, contactMobileNumber, contactOrganisation,
          contactPhoneNumber, contactPostCode, contactProgress, contactRegion, contactStatus,
          contactStatusLabel, contactTown, contactUseSequencing, contactVatChargeType,
          contactVatRegNumber, contentScrollView, dummyNavHostContainer, fabMenu, sendBillingEmail,
          sendEmail, spaceFabClearancePadding);
    }
    // Reached only through a break, so id is the first absent view in lookup order;
    // getResourceName gives its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException rather than a lookup-specific type is thrown, so callers see the same
    // exception class as they would from using a null view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
