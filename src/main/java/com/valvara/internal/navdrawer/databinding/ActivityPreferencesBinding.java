/*
 * Binds the activity_preferences layout, giving typed final references to eleven child views.
 * These are five selector fields (string, currency, mileage unit, time zone), a WebView, two
 * LinearLayout containers, a scroll view, a form and the progress view. inflate builds the tree
 * from the layout and delegates to bind. bind can also be called on an existing tree and either
 * returns a full binding or throws naming the first absent id. Each field holds the view found at
 * bind time and is not refreshed.
 */
package com.valvara.internal.navdrawer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.form.Form;
import com.valvara.internal.form.FormCurrencySelector;
import com.valvara.internal.form.FormMileageUnitSelector;
import com.valvara.internal.form.FormStringSelector;
import com.valvara.internal.form.FormTimeZoneSelector;
import com.valvara.internal.navdrawer.R;
import com.valvara.internal.view.ProgressGears;

public final class ActivityPreferencesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field and dateFormatField share the FormStringSelector type and differ only by id:
   * amount_input_style_field here, date_format_field for the other.
   */
  @NonNull
  public final FormStringSelector amountInputStyleField;

  @NonNull
  public final WebView amountStyleWebview;

  @NonNull
  public final LinearLayout amountTypeContainer;

  @NonNull
  public final ScrollView contentScrollView;

  @NonNull
  public final LinearLayout countryOptionsContainer;

  @NonNull
  public final FormCurrencySelector currency;

  @NonNull
  public final FormStringSelector dateFormatField;

  @NonNull
  public final Form dateFormatForm;

  @NonNull
  public final FormMileageUnitSelector mileageUnits;

  @NonNull
  public final ProgressGears progress;

  @NonNull
  public final FormTimeZoneSelector timeZone;

  /**
   * Private; only bind calls it. Two pairs of parameters share a type (the LinearLayout containers
   * and the FormStringSelector fields), so the argument order in bind must match this list. A swap
   * would still compile and bind the wrong view.
   */
  private ActivityPreferencesBinding(@NonNull ConstraintLayout rootView,
      @NonNull FormStringSelector amountInputStyleField, @NonNull WebView amountStyleWebview,
      @NonNull LinearLayout amountTypeContainer, @NonNull ScrollView contentScrollView,
      @NonNull LinearLayout countryOptionsContainer, @NonNull FormCurrencySelector currency,
      @NonNull FormStringSelector dateFormatField, @NonNull Form dateFormatForm,
      @NonNull FormMileageUnitSelector mileageUnits, @NonNull ProgressGears progress,
      @NonNull FormTimeZoneSelector timeZone) {
    this.rootView = rootView;
    this.amountInputStyleField = amountInputStyleField;
    this.amountStyleWebview = amountStyleWebview;
    this.amountTypeContainer = amountTypeContainer;
    this.contentScrollView = contentScrollView;
    this.countryOptionsContainer = countryOptionsContainer;
    this.currency = currency;
    this.dateFormatField = dateFormatField;
    this.dateFormatForm = dateFormatForm;
    this.mileageUnits = mileageUnits;
    this.progress = progress;
    this.timeZone = timeZone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreferencesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreferencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToRoot false so the returned view is the layout root. A parent,
    // if any, only supplies layout parameters and is attached to below; it must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_preferences, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreferencesBinding bind(@NonNull View rootView) {
    // Any missing view breaks out so its resource name can be reported.
    int id;
    // Views are checked in the order listed, and the first one absent ends the search.
    missingId: {
      id = R.id.amount_input_style_field;
      FormStringSelector amountInputStyleField = rootView.findViewById(id);
      if (amountInputStyleField == null) {
        break missingId;
      }

      id = R.id.amount_style_webview;
      // The variable's type fixes findViewById's result type. An element with this id that is not
      // a WebView makes the assignment throw ClassCastException instead of reaching the missing-id
      // report.
      WebView amountStyleWebview = rootView.findViewById(id);
      if (amountStyleWebview == null) {
        break missingId;
      }

      id = R.id.amount_type_container;
      LinearLayout amountTypeContainer = rootView.findViewById(id);
      if (amountTypeContainer == null) {
        break missingId;
      }

      id = R.id.content_scroll_view;
      ScrollView contentScrollView = rootView.findViewById(id);
      if (contentScrollView == null) {
        break missingId;
      }

      id = R.id.country_options_container;
      LinearLayout countryOptionsContainer = rootView.findViewById(id);
      if (countryOptionsContainer == null) {
        break missingId;
      }

      id = R.id.currency;
      FormCurrencySelector currency = rootView.findViewById(id);
      if (currency == null) {
        break missingId;
      }

      id = R.id.date_format_field;
      FormStringSelector dateFormatField = rootView.findViewById(id);
      if (dateFormatField == null) {
        break missingId;
      }

      id = R.id.date_format_form;
      Form dateFormatForm = rootView.findViewById(id);
      if (dateFormatForm == null) {
        break missingId;
      }

      id = R.id.mileage_units;
      FormMileageUnitSelector mileageUnits = rootView.findViewById(id);
      if (mileageUnits == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressGears progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.time_zone;
      FormTimeZoneSelector timeZone = rootView.findViewById(id);
      if (timeZone == null) {
        break missingId;
      }

      // All eleven lookups have passed. The root cast fails with ClassCastException if the top
      // element is not a ConstraintLayout.
      return new ActivityPreferencesBinding((ConstraintLayout) rootView, amountInputStyleField,
          amountStyleWebview, amountTypeContainer, contentScrollView, countryOptionsContainer,
          currency, dateFormatField, dateFormatForm, mileageUnits, progress, timeZone);
    }
    // For example, if only time_zone is absent, the ten earlier lookups succeed, id holds
    // R.id.time_zone, and the message carries that entry's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
