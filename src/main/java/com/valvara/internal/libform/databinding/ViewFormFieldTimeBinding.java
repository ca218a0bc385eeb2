/*
 * Keeps typed references to the six child views of the time field layout, whose input is a
 * QuantityEditText. inflate merges the layout's children into the given parent and then binds
 * against that parent, so the parent becomes the binding's root. bind finds the views in a fixed
 * order and throws at the first missing ID, so it never returns a partly filled binding. Instances
 * are created only by bind.
 */
package com.valvara.internal.libform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.form.time.QuantityEditText;
import com.valvara.internal.libform.R;

public final class ViewFormFieldTimeBinding implements ViewBinding {
  /**
   * Set to the parent when the binding comes from inflate, since the children are added to that
   * parent rather than to a new container.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final QuantityEditText formFieldEditText;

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

  private ViewFormFieldTimeBinding(@NonNull View rootView,
      @NonNull QuantityEditText formFieldEditText, @NonNull ImageView formFieldEndIcon,
      @NonNull TextView formFieldFooter, @NonNull TextView formFieldInfo,
      @NonNull TextView formFieldLabel, @NonNull View formFieldUnderline) {
    this.rootView = rootView;
    this.formFieldEditText = formFieldEditText;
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
  public static ViewFormFieldTimeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is where the views are both placed and searched for, so null is rejected here
    // with the argument's name.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the children to parent; its result is unused because
    // bind(parent) finds them by ID.
    inflater.inflate(R.layout.view_form_field_time, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewFormFieldTimeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step records its ID in id before the lookup, so breaking out leaves the ID of the first
    // absent view; for example, a missing info view leaves id at R.id.form_field_info, and the
    // label and underline are never searched for.
    missingId: {
      id = R.id.form_field_edit_text;
      // A view with this ID that is not a QuantityEditText throws ClassCastException at this
      // assignment rather than being reported as missing.
      QuantityEditText formFieldEditText = rootView.findViewById(id);
      if (formFieldEditText == null) {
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

      // This is reached only when every lookup succeeded, so all six fields of the binding are
      // non-null.
      return new ViewFormFieldTimeBinding(rootView, formFieldEditText, formFieldEndIcon,
          formFieldFooter, formFieldInfo, formFieldLabel, formFieldUnderline);
    }
    // The message gives the full resource name of the ID left in id, which identifies the view
    // without decoding an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
