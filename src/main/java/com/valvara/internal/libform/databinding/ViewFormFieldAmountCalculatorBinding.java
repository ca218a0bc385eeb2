/*
 * Keeps typed references to the six child views of the amount-calculator field layout, so callers
 * can use them without looking each one up again. inflate adds the layout's children straight into
 * a given parent and then hands that parent to bind, which makes the parent the binding's root.
 * bind finds each view by ID in a fixed order and stops at the first one it cannot find, putting
 * that ID's resource name in the exception. The constructor is private, so an instance exists only
 * when every view was found.
 */
package com.valvara.internal.libform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.form.amount.AmountEditText;
import com.valvara.internal.libform.R;

public final class ViewFormFieldAmountCalculatorBinding implements ViewBinding {
  /**
   * This is what getRoot returns; when the binding comes from inflate, it is the parent passed in,
   * because the layout's views are added to that parent rather than placed under a new root.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AmountEditText formFieldCalculatorEditText;

  @NonNull
  public final ImageView formFieldEndIcon;

  @NonNull
  public final TextView formFieldFooter;

  @NonNull
  public final TextView formFieldInfo;

  @NonNull
  public final TextView formFieldLabel;

  @NonNull
  public final View formFieldUnderline;

  private ViewFormFieldAmountCalculatorBinding(@NonNull View rootView,
      @NonNull AmountEditText formFieldCalculatorEditText, @NonNull ImageView formFieldEndIcon,
      @NonNull TextView formFieldFooter, @NonNull TextView formFieldInfo,
      @NonNull TextView formFieldLabel, @NonNull View formFieldUnderline) {
    this.rootView = rootView;
    this.formFieldCalculatorEditText = formFieldCalculatorEditText;
    this.formFieldEndIcon = formFieldEndIcon;
    this.formFieldFooter = formFieldFooter;
    this.formFieldInfo = formFieldInfo;
    this.formFieldLabel = formFieldLabel;
    this.formFieldUnderline = formFieldUnderline;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFormFieldAmountCalculatorBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The views are both added to parent and looked up in it, so a null parent is rejected here
    // with the argument's name before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // When a root is given and no attach flag is passed, LayoutInflater attaches the inflated
    // views to parent; the returned view is ignored because bind searches parent itself.
    inflater.inflate(R.layout.view_form_field_amount_calculator, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewFormFieldAmountCalculatorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes its ID into id before the search, so breaking out leaves id holding the
    // first view that was not found; for example, if the edit text is found but the end icon is
    // not, id is R.id.form_field_end_icon and the later views are never checked.
    missingId: {
      id = R.id.form_field_calculator_edit_text;
      // findViewById searches rootView and its descendants; a view that has this ID but is not an
      // AmountEditText fails with ClassCastException here instead of reaching the null check.
      AmountEditText formFieldCalculatorEditText = rootView.findViewById(id);
      if (formFieldCalculatorEditText == null) {
        break missingId;
      }

      id = R.id.form_field_end_icon;
      ImageView formFieldEndIcon = rootView.findViewById(id);
      if (formFieldEndIcon == null) {
        break missingId;
      }

      id = R.id.form_field_footer;
      TextView formFieldFooter = rootView.findViewById(id);
      if (formFieldFooter == null) {
        break missingId;
      }

      id = R.id.form_field_info;
      TextView formFieldInfo = rootView.findViewById(id);
      if (formFieldInfo == null) {
        break missingId;
      }

      id = R.id.form_field_label;
      TextView formFieldLabel = rootView.findViewById(id);
      if (formFieldLabel == null) {
        break missingId;
      }

      id = R.id.form_field_underline;
      View formFieldUnderline = rootView.findViewById(id);
      if (formFieldUnderline == null) {
        break missingId;
      }

      return new ViewFormFieldAmountCalculatorBinding(rootView, formFieldCalculatorEditText,
          formFieldEndIcon, formFieldFooter, formFieldInfo, formFieldLabel, formFieldUnderline);
    }
    // getResourceName turns the numeric ID into its full package, type and entry name, so the
    // message names the missing view rather than showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
