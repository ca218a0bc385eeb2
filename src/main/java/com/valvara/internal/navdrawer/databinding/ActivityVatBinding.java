/*
 * Holds direct references to the views of the activity_vat layout, so callers reach them without
 * repeated lookups. Callers get an instance from inflate, which inflates the layout and hands its
 * root to bind, or by calling bind on a root they already have. bind finds each of the fourteen
 * child views by id and throws a NullPointerException naming the first one absent, so a returned
 * binding has every field set. The fields are final and assigned once in the private constructor,
 * so a binding points at the same views for its whole lifetime.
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
import com.valvara.internal.form.FormCheckbox;
import com.valvara.internal.form.FormDateField;
import com.valvara.internal.form.FormEditText;
import com.valvara.internal.form.FormInfoBanner;
import com.valvara.internal.form.FormSalesTaxBasisSelector;
import com.valvara.internal.form.FormSalesTaxRegistrationStatusSelector;
import com.valvara.internal.form.FormStringSelector;
import com.valvara.internal.navdrawer.R;
import com.valvara.internal.view.ProgressGears;

public final class ActivityVatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field below is the view bind found under the matching id; bind refuses to build a
   * binding if any lookup fails, so none of them is null on a returned instance.
   */
  @NonNull
  public final ScrollView contentScrollView;

  @NonNull
  public final FormSalesTaxBasisSelector vatBasis;

  @NonNull
  public final LinearLayout vatContainer;

  @NonNull
  public final FormDateField vatDeregistrationEffectiveDate;

  @NonNull
  public final FormCheckbox vatEcReportingEnabled;

  @NonNull
  public final FormDateField vatFirstReturnDate;

  @NonNull
  public final FormStringSelector vatFlatRateType;

  @NonNull
  public final FormInfoBanner vatInfoBanner;

  @NonNull
  public final FormCheckbox vatOnFlatRateScheme;

  @NonNull
  public final FormDateField vatRegistrationDate;

  @NonNull
  public final Form vatRegistrationForm;

  @NonNull
  public final FormEditText vatRegistrationNumber;

  @NonNull
  public final ProgressGears vatRegistrationProgress;

  @NonNull
  public final FormSalesTaxRegistrationStatusSelector vatStatus;

  /**
   * Private so that instances come only from bind, which has already checked every argument
   * against null; the constructor itself checks nothing.
   */
  private ActivityVatBinding(@NonNull ConstraintLayout rootView,
      @NonNull ScrollView contentScrollView, @NonNull FormSalesTaxBasisSelector vatBasis,
      @NonNull LinearLayout vatContainer, @NonNull FormDateField vatDeregistrationEffectiveDate,
      @NonNull FormCheckbox vatEcReportingEnabled, @NonNull FormDateField vatFirstReturnDate,
      @NonNull FormStringSelector vatFlatRateType, @NonNull FormInfoBanner vatInfoBanner,
      @NonNull FormCheckbox vatOnFlatRateScheme, @NonNull FormDateField vatRegistrationDate,
      @NonNull Form vatRegistrationForm, @NonNull FormEditText vatRegistrationNumber,
      @NonNull ProgressGears vatRegistrationProgress,
      @NonNull FormSalesTaxRegistrationStatusSelector vatStatus) {
    this.rootView = rootView;
    this.contentScrollView = contentScrollView;
    this.vatBasis = vatBasis;
    this.vatContainer = vatContainer;
    this.vatDeregistrationEffectiveDate = vatDeregistrationEffectiveDate;
    this.vatEcReportingEnabled = vatEcReportingEnabled;
    this.vatFirstReturnDate = vatFirstReturnDate;
    this.vatFlatRateType = vatFlatRateType;
    this.vatInfoBanner = vatInfoBanner;
    this.vatOnFlatRateScheme = vatOnFlatRateScheme;
    this.vatRegistrationDate = vatRegistrationDate;
    this.vatRegistrationForm = vatRegistrationForm;
    this.vatRegistrationNumber = vatRegistrationNumber;
    this.vatRegistrationProgress = vatRegistrationProgress;
    this.vatStatus = vatStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater has nothing to build the root's layout params from, so the
   * root's layout_ attributes are not applied; use the three-argument form when the container is
   * known.
   */
  @NonNull
  public static ActivityVatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater with attachToRoot always false, so it only supplies the
   * root's layout params; attaching is done by the addView below. A true attachToParent with a
   * null parent reaches parent.addView and throws NullPointerException, so a parent is required
   * whenever attaching is asked for.
   */
  @NonNull
  public static ActivityVatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_vat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a layout missing a required id throws with the root already
    // added to the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityVatBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // The labeled block gives every lookup one shared exit. Any null breaks out with id still
    // holding the id just searched, while a complete set returns from inside and never reaches the
    // throw. If vat_basis and vat_status are both absent, the break happens at vat_basis, so the
    // message names only that one.
    missingId: {
      // id is assigned before each findViewById because the break reads whatever value id holds at
      // that moment.
      id = R.id.content_scroll_view;
      ScrollView contentScrollView = rootView.findViewById(id);
      if (contentScrollView == null) {
        break missingId;
      }

      id = R.id.vat_basis;
      FormSalesTaxBasisSelector vatBasis = rootView.findViewById(id);
      if (vatBasis == null) {
        break missingId;
      }

      id = R.id.vat_container;
      LinearLayout vatContainer = rootView.findViewById(id);
      if (vatContainer == null) {
        break missingId;
      }

      id = R.id.vat_deregistration_effective_date;
      FormDateField vatDeregistrationEffectiveDate = rootView.findViewById(id);
      if (vatDeregistrationEffectiveDate == null) {
        break missingId;
      }

      id = R.id.vat_ec_reporting_enabled;
      FormCheckbox vatEcReportingEnabled = rootView.findViewById(id);
      if (vatEcReportingEnabled == null) {
        break missingId;
      }

      id = R.id.vat_first_return_date;
      FormDateField vatFirstReturnDate = rootView.findViewById(id);
      if (vatFirstReturnDate == null) {
        break missingId;
      }

      id = R.id.vat_flat_rate_type;
      FormStringSelector vatFlatRateType = rootView.findViewById(id);
      if (vatFlatRateType == null) {
        break missingId;
      }

      id = R.id.vat_info_banner;
      FormInfoBanner vatInfoBanner = rootView.findViewById(id);
      if (vatInfoBanner == null) {
        break missingId;
      }

      id = R.id.vat_on_flat_rate_scheme;
      FormCheckbox vatOnFlatRateScheme = rootView.findViewById(id);
      if (vatOnFlatRateScheme == null) {
        break missingId;
      }

      id = R.id.vat_registration_date;
      FormDateField vatRegistrationDate = rootView.findViewById(id);
      if (vatRegistrationDate == null) {
        break missingId;
      }

      id = R.id.vat_registration_form;
      Form vatRegistrationForm = rootView.findViewById(id);
      if (vatRegistrationForm == null) {
        break missingId;
      }

      id = R.id.vat_registration_number;
      FormEditText vatRegistrationNumber = rootView.findViewById(id);
      if (vatRegistrationNumber == null) {
        break missingId;
      }

      id = R.id.vat_registration_progress;
      ProgressGears vatRegistrationProgress = rootView.findViewById(id);
      if (vatRegistrationProgress == null) {
        break missingId;
      }

      id = R.id.vat_status;
      FormSalesTaxRegistrationStatusSelector vatStatus = rootView.findViewById(id);
      if (vatStatus == null) {
        break missingId;
      }

      // The cast to ConstraintLayout is reached only after all fourteen lookups succeed, so a root
      // of another type throws ClassCastException rather than the missing-view error.
      return new ActivityVatBinding((ConstraintLayout) rootView, contentScrollView, vatBasis,
          vatContainer, vatDeregistrationEffectiveDate, vatEcReportingEnabled, vatFirstReturnDate,
          vatFlatRateType, vatInfoBanner, vatOnFlatRateScheme, vatRegistrationDate,
          vatRegistrationForm, vatRegistrationNumber, vatRegistrationProgress, vatStatus);
    }
    // getResourceName turns the int id into its full package:type/entry name so the message is
    // readable; it runs only on this failure path.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown rather than returning null, so no caller can receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
