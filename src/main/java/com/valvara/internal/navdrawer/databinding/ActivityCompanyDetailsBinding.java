/*
 * Binds the company details layout, exposing text fields, selectors, subheadings, an info banner,
 * a progress view, the scroll view and a LinearLayout as public final references. inflate builds
 * the tree from R.layout.activity_company_details and hands the root to bind. bind resolves each
 * child by ID in a fixed sequence and breaks out on the first null; otherwise it passes all the
 * references to the private constructor in that same order. The references are fixed at
 * construction, so a binding reflects the views present when it was bound, not later changes to
 * the tree's children.
 */
package com.valvara.internal.navdrawer.databinding;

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
import com.valvara.internal.form.FormCountrySelector;
import com.valvara.internal.form.FormEditText;
import com.valvara.internal.form.FormInfoBanner;
import com.valvara.internal.form.FormStringSelector;
import com.valvara.internal.form.FormSubheading;
import com.valvara.internal.navdrawer.R;
import com.valvara.internal.view.ProgressGears;

public final class ActivityCompanyDetailsBinding implements ViewBinding {
  /**
   * This field is typed as ConstraintLayout because bind casts the root to that type, and callers
   * reach it only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is one of four FormSubheading fields; the other three are the address, registration and
   * other-details labels, each bound from an ID ending in _label.
   */
  @NonNull
  public final FormSubheading companyAboutYourBusinessLabel;

  @NonNull
  public final FormEditText companyAccountsReference;

  @NonNull
  public final FormSubheading companyAddressLabel;

  /**
   * The three address lines come from company_address_line_1 through _3 and are separate
   * FormEditText fields, not a list. A fourth line would need a new field, constructor parameter,
   * lookup and constructor argument.
   */
  @NonNull
  public final FormEditText companyAddressLine1;

  @NonNull
  public final FormEditText companyAddressLine2;

  @NonNull
  public final FormEditText companyAddressLine3;

  @NonNull
  public final FormStringSelector companyBusinessCategory;

  @NonNull
  public final FormEditText companyBusinessDescription;

  @NonNull
  public final FormEditText companyCorporationTaxReference;

  @NonNull
  public final FormCountrySelector companyCountry;

  @NonNull
  public final Form companyDetailsForm;

  @NonNull
  public final FormInfoBanner companyDetailsInfoBanner;

  @NonNull
  public final ProgressGears companyDetailsProgress;

  @NonNull
  public final FormEditText companyEmail;

  @NonNull
  public final FormEditText companyName;

  @NonNull
  public final FormSubheading companyOtherDetailsLabel;

  @NonNull
  public final FormEditText companyPayeReference;

  @NonNull
  public final FormEditText companyPhone;

  @NonNull
  public final FormEditText companyPostcode;

  @NonNull
  public final FormEditText companyRegion;

  @NonNull
  public final FormEditText companyRegistration;

  @NonNull
  public final FormSubheading companyRegistrationLabel;

  @NonNull
  public final FormEditText companySelfAssessmentUtr;

  @NonNull
  public final FormEditText companyTown;

  @NonNull
  public final FormEditText companyTypeField;

  @NonNull
  public final FormEditText companyWebsite;

  @NonNull
  public final ScrollView contentScrollView;

  /**
   * Besides the scroll view, this LinearLayout is the only plain platform container here. It is
   * bound last because registration_layout sorts after content_scroll_view.
   */
  @NonNull
  public final LinearLayout registrationLayout;

  /**
   * The parameters follow the same order as the lookups in bind, which passes them by position.
   * Most are FormEditText, so swapping two of them still compiles but wires those fields to the
   * wrong views.
   */
  private ActivityCompanyDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FormSubheading companyAboutYourBusinessLabel,
      @NonNull FormEditText companyAccountsReference,
      @NonNull FormSubheading companyAddressLabel, @NonNull FormEditText companyAddressLine1,
      @NonNull FormEditText companyAddressLine2, @NonNull FormEditText companyAddressLine3,
      @NonNull FormStringSelector companyBusinessCategory,
      @NonNull FormEditText companyBusinessDescription,
      @NonNull FormEditText companyCorporationTaxReference,
      @NonNull FormCountrySelector companyCountry, @NonNull Form companyDetailsForm,
      @NonNull FormInfoBanner companyDetailsInfoBanner,
      @NonNull ProgressGears companyDetailsProgress, @NonNull FormEditText companyEmail,
      @NonNull FormEditText companyName, @NonNull FormSubheading companyOtherDetailsLabel,
      @NonNull FormEditText companyPayeReference, @NonNull FormEditText companyPhone,
      @NonNull FormEditText companyPostcode, @NonNull FormEditText companyRegion,
      @NonNull FormEditText companyRegistration,
      @NonNull FormSubheading companyRegistrationLabel,
      @NonNull FormEditText companySelfAssessmentUtr, @NonNull FormEditText companyTown,
      @NonNull FormEditText companyTypeField, @NonNull FormEditText companyWebsite,
      @NonNull ScrollView contentScrollView, @NonNull LinearLayout registrationLayout) {
    // Each assignment copies a reference only; the views themselves stay in the tree under
    // rootView.
    this.rootView = rootView;
    this.companyAboutYourBusinessLabel = companyAboutYourBusinessLabel;
    this.companyAccountsReference = companyAccountsReference;
    this.companyAddressLabel = companyAddressLabel;
    this.companyAddressLine1 = companyAddressLine1;
    this.companyAddressLine2 = companyAddressLine2;
    this.companyAddressLine3 = companyAddressLine3;
    this.companyBusinessCategory = companyBusinessCategory;
    this.companyBusinessDescription = companyBusinessDescription;
    this.companyCorporationTaxReference = companyCorporationTaxReference;
    this.companyCountry = companyCountry;
    this.companyDetailsForm = companyDetailsForm;
    this.companyDetailsInfoBanner = companyDetailsInfoBanner;
    this.companyDetailsProgress = companyDetailsProgress;
    this.companyEmail = companyEmail;
    this.companyName = companyName;
    this.companyOtherDetailsLabel = companyOtherDetailsLabel;
    this.companyPayeReference = companyPayeReference;
    this.companyPhone = companyPhone;
    this.companyPostcode = companyPostcode;
    this.companyRegion = companyRegion;
    this.companyRegistration = companyRegistration;
    this.companyRegistrationLabel = companyRegistrationLabel;
    this.companySelfAssessmentUtr = companySelfAssessmentUtr;
    this.companyTown = companyTown;
    this.companyTypeField = companyTypeField;
    this.companyWebsite = companyWebsite;
    this.contentScrollView = contentScrollView;
    this.registrationLayout = registrationLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the object bind received, which is the ancestor of every bound view and what a host
    // attaches to show this screen.
    return rootView;
  }

  @NonNull
  public static ActivityCompanyDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the root's layout_ attributes are not turned into
    // LayoutParams until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCompanyDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so that LayoutParams are built for it without
    // adding the view; addView below then attaches it. Calling this with attachToParent true and a
    // null parent throws NullPointerException at that addView call.
    View root = inflater.inflate(R.layout.activity_company_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCompanyDetailsBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    // Lookups follow alphabetical ID order, from company_about_your_business_label to
    // registration_layout. If company_name and company_email are both absent, company_email is
    // reported because it sorts first.
    missingId: {
      id = R.id.company_about_your_business_label;
      FormSubheading companyAboutYourBusinessLabel = rootView.findViewById(id);
      if (companyAboutYourBusinessLabel == null) {
        break missingId;
      }

      id = R.id.company_accounts_reference;
      FormEditText companyAccountsReference = rootView.findViewById(id);
      if (companyAccountsReference == null) {
        break missingId;
      }

      id = R.id.company_address_label;
      FormSubheading companyAddressLabel = rootView.findViewById(id);
      if (companyAddressLabel == null) {
        break missingId;
      }

      id = R.id.company_address_line_1;
      FormEditText companyAddressLine1 = rootView.findViewById(id);
      if (companyAddressLine1 == null) {
        break missingId;
      }

      id = R.id.company_address_line_2;
      FormEditText companyAddressLine2 = rootView.findViewById(id);
      if (companyAddressLine2 == null) {
        break missingId;
      }

      id = R.id.company_address_line_3;
      FormEditText companyAddressLine3 = rootView.findViewById(id);
      if (companyAddressLine3 == null) {
        break missingId;
      }

      id = R.id.company_business_category;
      FormStringSelector companyBusinessCategory = rootView.findViewById(id);
      if (companyBusinessCategory == null) {
        break missingId;
      }

      id = R.id.company_business_description;
      FormEditText companyBusinessDescription = rootView.findViewById(id);
      if (companyBusinessDescription == null) {
        break missingId;
      }

      id = R.id.company_corporation_tax_reference;
      FormEditText companyCorporationTaxReference = rootView.findViewById(id);
      if (companyCorporationTaxReference == null) {
        break missingId;
      }

      // The found view is cast to FormCountrySelector at this assignment, before the null check. A
      // view of another type under this ID throws ClassCastException here rather than the
      // missing-view error.
      id = R.id.company_country;
      FormCountrySelector companyCountry = rootView.findViewById(id);
      if (companyCountry == null) {
        break missingId;
      }

      id = R.id.company_details_form;
      Form companyDetailsForm = rootView.findViewById(id);
      if (companyDetailsForm == null) {
        break missingId;
      }

      id = R.id.company_details_info_banner;
      FormInfoBanner companyDetailsInfoBanner = rootView.findViewById(id);
      if (companyDetailsInfoBanner == null) {
        break missingId;
      }

      id = R.id.company_details_progress;
      ProgressGears companyDetailsProgress = rootView.findViewById(id);
      if (companyDetailsProgress == null) {
        break missingId;
      }

      id = R.id.company_email;
      FormEditText companyEmail = rootView.findViewById(id);
      if (companyEmail == null) {
        break missingId;
      }

      id = R.id.company_name;
      FormEditText companyName = rootView.findViewById(id);
      if (companyName == null) {
        break missingId;
      }

      id = R.id.company_other_details_label;
      FormSubheading companyOtherDetailsLabel = rootView.findViewById(id);
      if (companyOtherDetailsLabel == null) {
        break missingId;
      }

      id = R.id.company_paye_reference;
      FormEditText companyPayeReference = rootView.findViewById(id);
      if (companyPayeReference == null) {
        break missingId;
      }

      id = R.id.company_phone;
      FormEditText companyPhone = rootView.findViewById(id);
      if (companyPhone == null) {
        break missingId;
      }

      id = R.id.company_postcode;
      FormEditText companyPostcode = rootView.findViewById(id);
      if (companyPostcode == null) {
        break missingId;
      }

      id = R.id.company_region;
      FormEditText companyRegion = rootView.findViewById(id);
      if (companyRegion == null) {
        break missingId;
      }

      // company_registration and company_registration_label are separate IDs, and the field is
      // looked up before its label because the shorter name sorts first.
      id = R.id.company_registration;
      FormEditText companyRegistration = rootView.findViewById(id);
      if (companyRegistration == null) {
        break missingId;
      }

      id = R.id.company_registration_label;
      FormSubheading companyRegistrationLabel = rootView.findViewById(id);
      if (companyRegistrationLabel == null) {
        break missingId;
      }

      id = R.id.company_self_assessment_utr;
      FormEditText companySelfAssessmentUtr = rootView.findViewById(id);
      if (companySelfAssessmentUtr == null) {
        break missingId;
      }

      id = R.id.company_town;
      FormEditText companyTown = rootView.findViewById(id);
      if (companyTown == null) {
        break missingId;
      }

      id = R.id.company_type_field;
      FormEditText companyTypeField = rootView.findViewById(id);
      if (companyTypeField == null) {
        break missingId;
      }

      id = R.id.company_website;
      FormEditText companyWebsite = rootView.findViewById(id);
      if (companyWebsite == null) {
        break missingId;
      }

      // content_scroll_view sorts after each company_ ID, so the scroll view and
      // registration_layout are the last two checks. A missing scroll view is reported only after
      // all the company views were found.
      id = R.id.content_scroll_view;
      ScrollView contentScrollView = rootView.findViewById(id);
      if (contentScrollView == null) {
        break missingId;
      }

      id = R.id.registration_layout;
      LinearLayout registrationLayout = rootView.findViewById(id);
      if (registrationLayout == null) {
        break missingId;
      }

      // The argument order here matches the constructor's parameter order. The root must itself be
      // a ConstraintLayout, or this cast throws ClassCastException even after all lookups
      // succeeded.
      return new ActivityCompanyDetailsBinding((ConstraintLayout) rootView,
          companyAboutYourBusinessLabel, companyAccountsReference, companyAddressLabel,
          companyAddressLine1, companyAddressLine2, companyAddressLine3, companyBusinessCategory,
          companyBusinessDescription, companyCorporationTaxReference, companyCountry,
          companyDetailsForm, companyDetailsInfoBanner, companyDetailsProgress, companyEmail,
          companyName, companyOtherDetailsLabel, companyPayeReference, companyPhone,
          companyPostcode, companyRegion, companyRegistration, companyRegistrationLabel,
          companySelfAssessmentUtr, companyTown, companyTypeField, companyWebsite,
          contentScrollView, registrationLayout);
    }
    // id holds the ID whose lookup returned null, and getResourceName gives its full
    // package:type/entry name for the message. The label above and this String share the name
    // missingId; Java keeps labels in their own namespace, so the two do not clash.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
