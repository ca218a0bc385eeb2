/*
 * Holds typed references to the views of the accounting dates layout, so callers need no
 * findViewById calls of their own. The inflate methods build the view tree and pass its root to
 * bind. bind finds each required child and throws a NullPointerException naming the first absent
 * ID; if all are present it calls the private constructor. getRoot then returns the
 * ConstraintLayout that was bound.
 */
package com.valvara.internal.navdrawer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.form.Form;
import com.valvara.internal.form.FormDateField;
import com.valvara.internal.form.FormInfoBanner;
import com.valvara.internal.navdrawer.R;
import com.valvara.internal.view.ProgressGears;

public final class ActivityAccountingDatesBinding implements ViewBinding {
  /**
   * This is the view passed to bind, cast to ConstraintLayout. It stays private and is reached
   * only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Form accountingDatesForm;

  @NonNull
  public final FormInfoBanner accountingDatesInfoBanner;

  @NonNull
  public final FormDateField companyStartDateField;

  @NonNull
  public final FormDateField companyTradingDateField;

  @NonNull
  public final ScrollView contentScrollView;

  @NonNull
  public final FormDateField firstAccountingYearEndField;

  @NonNull
  public final FormDateField freeagentStartField;

  @NonNull
  public final ProgressGears progress;

  private ActivityAccountingDatesBinding(@NonNull ConstraintLayout rootView,
      @NonNull Form accountingDatesForm, @NonNull FormInfoBanner accountingDatesInfoBanner,
      @NonNull FormDateField companyStartDateField, @NonNull FormDateField companyTradingDateField,
      @NonNull ScrollView contentScrollView, @NonNull FormDateField firstAccountingYearEndField,
      @NonNull FormDateField freeagentStartField, @NonNull ProgressGears progress) {
    // Only bind calls this constructor, after it has null-checked each reference, so the @NonNull
    // fields hold real views.
    this.rootView = rootView;
    this.accountingDatesForm = accountingDatesForm;
    this.accountingDatesInfoBanner = accountingDatesInfoBanner;
    this.companyStartDateField = companyStartDateField;
    this.companyTradingDateField = companyTradingDateField;
    this.contentScrollView = contentScrollView;
    this.firstAccountingYearEndField = firstAccountingYearEndField;
    this.freeagentStartField = freeagentStartField;
    this.progress = progress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountingDatesBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout_ attributes on the root tag get no LayoutParams. Use the
    // three-argument form with a parent when those attributes matter.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountingDatesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater build LayoutParams for the
    // parent's type without attaching the view; the step below attaches only on request. When
    // attachToParent is true, parent must be non-null, because addView is then called on it.
    View root = inflater.inflate(R.layout.activity_accounting_dates, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountingDatesBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    // The lookups follow the alphabetical order of the ID names, not their order on screen. If
    // both the form and the progress view are absent, accounting_dates_form is the one reported.
    missingId: {
      id = R.id.accounting_dates_form;
      Form accountingDatesForm = rootView.findViewById(id);
      if (accountingDatesForm == null) {
        break missingId;
      }

      id = R.id.accounting_dates_info_banner;
      FormInfoBanner accountingDatesInfoBanner = rootView.findViewById(id);
      if (accountingDatesInfoBanner == null) {
        break missingId;
      }

      id = R.id.company_start_date_field;
      FormDateField companyStartDateField = rootView.findViewById(id);
      if (companyStartDateField == null) {
        break missingId;
      }

      id = R.id.company_trading_date_field;
      FormDateField companyTradingDateField = rootView.findViewById(id);
      if (companyTradingDateField == null) {
        break missingId;
      }

      id = R.id.content_scroll_view;
      ScrollView contentScrollView = rootView.findViewById(id);
      if (contentScrollView == null) {
        break missingId;
      }

      id = R.id.first_accounting_year_end_field;
      FormDateField firstAccountingYearEndField = rootView.findViewById(id);
      if (firstAccountingYearEndField == null) {
        break missingId;
      }

      id = R.id.freeagent_start_field;
      FormDateField freeagentStartField = rootView.findViewById(id);
      if (freeagentStartField == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressGears progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout; any other root type throws ClassCastException
      // here even when every child was found.
      return new ActivityAccountingDatesBinding((ConstraintLayout) rootView, accountingDatesForm,
          accountingDatesInfoBanner, companyStartDateField, companyTradingDateField,
          contentScrollView, firstAccountingYearEndField, freeagentStartField, progress);
    }
    // This is reached only by a break, so id holds the ID whose lookup failed, and getResourceName
    // turns it into package:type/entry text. The label and this local share the name missingId,
    // which Java allows because labels have their own namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
