/*
 * Binds the activity_sales_tax layout to typed, final references to its views, so callers reach
 * each widget through a field instead of repeated lookups. Control enters through inflate, which
 * builds the view tree and hands its root to bind; bind can also be called directly on a tree
 * inflated elsewhere. bind resolves every id under the root, and it calls the private constructor
 * only when all of them are present, so a finished binding never holds a null view. The fields are
 * set once and then shared read-only with whoever holds the binding, and getRoot returns the top
 * view of the tree.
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
import com.valvara.internal.form.FormBigDecimalEditText;
import com.valvara.internal.form.FormCheckbox;
import com.valvara.internal.form.FormDateField;
import com.valvara.internal.form.FormEditText;
import com.valvara.internal.form.FormInfoBanner;
import com.valvara.internal.form.FormSalesTaxRegistrationStatusSelector;
import com.valvara.internal.form.FormSubheading;
import com.valvara.internal.navdrawer.R;
import com.valvara.internal.view.ProgressGears;

/**
 * Implements ViewBinding so generic code can ask any binding for its root through getRoot.
 * Instances come only from bind, because the constructor is private.
 */
public final class ActivitySalesTaxBinding implements ViewBinding {
  /**
   * Kept private and typed as ConstraintLayout. bind casts the root to this type, so a layout
   * whose top view is anything else fails with ClassCastException before any binding exists.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field mirrors one view id in the layout and has that view's class as its type. It
   * is assigned once in the constructor and never reassigned.
   */
  @NonNull
  public final ScrollView contentScrollView;

  @NonNull
  public final LinearLayout salesTaxContainer;

  @NonNull
  public final FormDateField salesTaxDate;

  @NonNull
  public final Form salesTaxForm;

  @NonNull
  public final FormInfoBanner salesTaxInfoBanner;

  @NonNull
  public final LinearLayout salesTaxMainSettingsContainer;

  @NonNull
  public final FormSubheading salesTaxMainSettingsLabel;

  @NonNull
  public final FormEditText salesTaxName;

  /**
   * The three main rates and the three second-tax rates further down are separate views with their
   * own ids. Adding a fourth rate therefore needs a new id in the layout, a new field, a
   * constructor parameter and a lookup in bind.
   */
  @NonNull
  public final FormBigDecimalEditText salesTaxRate1;

  @NonNull
  public final FormBigDecimalEditText salesTaxRate2;

  @NonNull
  public final FormBigDecimalEditText salesTaxRate3;

  @NonNull
  public final FormEditText salesTaxRegistrationNumber;

  @NonNull
  public final ProgressGears salesTaxRegistrationProgress;

  @NonNull
  public final LinearLayout salesTaxSecondSettingsContainer;

  @NonNull
  public final FormSubheading salesTaxSecondSettingsLabel;

  @NonNull
  public final FormSalesTaxRegistrationStatusSelector salesTaxStatus;

  @NonNull
  public final FormCheckbox salesTaxValueAdded;

  @NonNull
  public final FormCheckbox secondSalesTaxIsCompound;

  @NonNull
  public final FormEditText secondSalesTaxName;

  @NonNull
  public final FormBigDecimalEditText secondSalesTaxRate1;

  @NonNull
  public final FormBigDecimalEditText secondSalesTaxRate2;

  @NonNull
  public final FormBigDecimalEditText secondSalesTaxRate3;

  /**
   * Receives the views that bind has already resolved, in the same order as the fields. It does no
   * lookups or checks of its own, so the non-null guarantee comes entirely from bind.
   */
  private ActivitySalesTaxBinding(@NonNull ConstraintLayout rootView,
      @NonNull ScrollView contentScrollView, @NonNull LinearLayout salesTaxContainer,
      @NonNull FormDateField salesTaxDate, @NonNull Form salesTaxForm,
      @NonNull FormInfoBanner salesTaxInfoBanner, @NonNull LinearLayout salesTaxMainSettingsContainer,
      @NonNull FormSubheading salesTaxMainSettingsLabel, @NonNull FormEditText salesTaxName,
      @NonNull FormBigDecimalEditText salesTaxRate1, @NonNull FormBigDecimalEditText salesTaxRate2,
      @NonNull FormBigDecimalEditText salesTaxRate3,
      @NonNull FormEditText salesTaxRegistrationNumber,
      @NonNull ProgressGears salesTaxRegistrationProgress,
      @NonNull LinearLayout salesTaxSecondSettingsContainer,
      @NonNull FormSubheading salesTaxSecondSettingsLabel,
      @NonNull FormSalesTaxRegistrationStatusSelector salesTaxStatus,
      @NonNull FormCheckbox salesTaxValueAdded, @NonNull FormCheckbox secondSalesTaxIsCompound,
      @NonNull FormEditText secondSalesTaxName, @NonNull FormBigDecimalEditText secondSalesTaxRate1,
      @NonNull FormBigDecimalEditText secondSalesTaxRate2,
      @NonNull FormBigDecimalEditText secondSalesTaxRate3) {
    this.rootView = rootView;
    this.contentScrollView = contentScrollView;
    this.salesTaxContainer = salesTaxContainer;
    this.salesTaxDate = salesTaxDate;
    this.salesTaxForm = salesTaxForm;
    this.salesTaxInfoBanner = salesTaxInfoBanner;
    this.salesTaxMainSettingsContainer = salesTaxMainSettingsContainer;
    this.salesTaxMainSettingsLabel = salesTaxMainSettingsLabel;
    this.salesTaxName = salesTaxName;
    this.salesTaxRate1 = salesTaxRate1;
    this.salesTaxRate2 = salesTaxRate2;
    this.salesTaxRate3 = salesTaxRate3;
    this.salesTaxRegistrationNumber = salesTaxRegistrationNumber;
    this.salesTaxRegistrationProgress = salesTaxRegistrationProgress;
    this.salesTaxSecondSettingsContainer = salesTaxSecondSettingsContainer;
    this.salesTaxSecondSettingsLabel = salesTaxSecondSettingsLabel;
    this.salesTaxStatus = salesTaxStatus;
    this.salesTaxValueAdded = salesTaxValueAdded;
    this.secondSalesTaxIsCompound = secondSalesTaxIsCompound;
    this.secondSalesTaxName = secondSalesTaxName;
    this.secondSalesTaxRate1 = secondSalesTaxRate1;
    this.secondSalesTaxRate2 = secondSalesTaxRate2;
    this.secondSalesTaxRate3 = secondSalesTaxRate3;
  }

  /**
   * Returns the same root instance that bind received, already narrowed to ConstraintLayout, so
   * callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent given, layout_ attributes on the root element that depend on a parent are not
   * turned into layout params, and the root is not attached anywhere.
   */
  @NonNull
  public static ActivitySalesTaxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySalesTaxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent together with false lets the inflater build the root's LayoutParams from the
    // parent while the attach step is left to the code below. This way the tree is added at most
    // once.
    View root = inflater.inflate(R.layout.activity_sales_tax, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view throws after the root has already been added
    // to parent.
    return bind(root);
  }

  /**
   * Works on any view whose tree holds the required ids, not only one that came from inflate.
   * findViewById searches the root and its descendants, so the views may sit at any depth.
   */
  @NonNull
  public static ActivitySalesTaxBinding bind(@NonNull View rootView) {
    // The first view that is missing breaks out with its id for the error message.
    int id;
    // The labelled block lets each failed lookup jump straight to the error code after it,
    // skipping the constructor. Reaching the return inside the block means every lookup succeeded.
    missingId: {
      // id is assigned before each lookup so that, after a break, it still names the view that was
      // not found. The lookups run in the listed order: if both the scroll view and the date field
      // were missing, only content_scroll_view would be reported.
      id = R.id.content_scroll_view;
      // findViewById takes its return type from the variable, so a view that has this id but a
      // different class raises ClassCastException here rather than a missing-view error.
      ScrollView contentScrollView = rootView.findViewById(id);
      if (contentScrollView == null) {
        break missingId;
      }

      id = R.id.sales_tax_container;
      LinearLayout salesTaxContainer = rootView.findViewById(id);
      if (salesTaxContainer == null) {
        break missingId;
      }

      id = R.id.sales_tax_date;
      FormDateField salesTaxDate = rootView.findViewById(id);
      if (salesTaxDate == null) {
        break missingId;
      }

      id = R.id.sales_tax_form;
      Form salesTaxForm = rootView.findViewById(id);
      if (salesTaxForm == null) {
        break missingId;
      }

      id = R.id.sales_tax_info_banner;
      FormInfoBanner salesTaxInfoBanner = rootView.findViewById(id);
      if (salesTaxInfoBanner == null) {
        break missingId;
      }

      id = R.id.sales_tax_main_settings_container;
      LinearLayout salesTaxMainSettingsContainer = rootView.findViewById(id);
      if (salesTaxMainSettingsContainer == null) {
        break missingId;
      }

      id = R.id.sales_tax_main_settings_label;
      FormSubheading salesTaxMainSettingsLabel = rootView.findViewById(id);
      if (salesTaxMainSettingsLabel == null) {
        break missingId;
      }

      id = R.id.sales_tax_name;
      FormEditText salesTaxName = rootView.findViewById(id);
      if (salesTaxName == null) {
        break missingId;
      }

      id = R.id.sales_tax_rate_1;
      FormBigDecimalEditText salesTaxRate1 = rootView.findViewById(id);
      if (salesTaxRate1 == null) {
        break missingId;
      }

      id = R.id.sales_tax_rate_2;
      FormBigDecimalEditText salesTaxRate2 = rootView.findViewById(id);
      if (salesTaxRate2 == null) {
        break missingId;
      }

      id = R.id.sales_tax_rate_3;
      FormBigDecimalEditText salesTaxRate3 = rootView.findViewById(id);
      if (salesTaxRate3 == null) {
        break missingId;
      }

      id = R.id.sales_tax_registration_number;
      FormEditText salesTaxRegistrationNumber = rootView.findViewById(id);
      if (salesTaxRegistrationNumber == null) {
        break missingId;
      }

      id = R.id.sales_tax_registration_progress;
      ProgressGears salesTaxRegistrationProgress = rootView.findViewById(id);
      if (salesTaxRegistrationProgress == null) {
        break missingId;
      }

      id = R.id.sales_tax_second_settings_container;
      LinearLayout salesTaxSecondSettingsContainer = rootView.findViewById(id);
      if (salesTaxSecondSettingsContainer == null) {
        break missingId;
      }

      id = R.id.sales_tax_second_settings_label;
      FormSubheading salesTaxSecondSettingsLabel = rootView.findViewById(id);
      if (salesTaxSecondSettingsLabel == null) {
        break missingId;
      }

      id = R.id.sales_tax_status;
      FormSalesTaxRegistrationStatusSelector salesTaxStatus = rootView.findViewById(id);
      if (salesTaxStatus == null) {
        break missingId;
      }

      id = R.id.sales_tax_value_added;
      FormCheckbox salesTaxValueAdded = rootView.findViewById(id);
      if (salesTaxValueAdded == null) {
        break missingId;
      }

      id = R.id.second_sales_tax_is_compound;
      FormCheckbox secondSalesTaxIsCompound = rootView.findViewById(id);
      if (secondSalesTaxIsCompound == null) {
        break missingId;
      }

      id = R.id.second_sales_tax_name;
      FormEditText secondSalesTaxName = rootView.findViewById(id);
      if (secondSalesTaxName == null) {
        break missingId;
      }

      id = R.id.second_sales_tax_rate_1;
      FormBigDecimalEditText secondSalesTaxRate1 = rootView.findViewById(id);
      if (secondSalesTaxRate1 == null) {
        break missingId;
      }

      id = R.id.second_sales_tax_rate_2;
      FormBigDecimalEditText secondSalesTaxRate2 = rootView.findViewById(id);
      if (secondSalesTaxRate2 == null) {
        break missingId;
      }

      id = R.id.second_sales_tax_rate_3;
      FormBigDecimalEditText secondSalesTaxRate3 = rootView.findViewById(id);
      if (secondSalesTaxRate3 == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view. The cast assumes the layout's top element
      // is a ConstraintLayout.
      return new ActivitySalesTaxBinding((ConstraintLayout) rootView, contentScrollView,
          salesTaxContainer, salesTaxDate, salesTaxForm, salesTaxInfoBanner,
          salesTaxMainSettingsContainer, salesTaxMainSettingsLabel, salesTaxName, salesTaxRate1,
          salesTaxRate2, salesTaxRate3, salesTaxRegistrationNumber, salesTaxRegistrationProgress,
          salesTaxSecondSettingsContainer, salesTaxSecondSettingsLabel, salesTaxStatus,
          salesTaxValueAdded, secondSalesTaxIsCompound, secondSalesTaxName, secondSalesTaxRate1,
          secondSalesTaxRate2, secondSalesTaxRate3);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // says which view the layout lacks. An id that is not a known resource would throw
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means callers of inflate and bind never need to
    // check the result for null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
