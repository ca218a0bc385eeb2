/*
 * Keeps typed references to the six child views of the standard form field layout, whose input is
 * a plain EditText. inflate merges the layout's children into a supplied parent and binds against
 * it, so that parent becomes the root getRoot returns. bind looks the views up in a fixed order
 * and throws at the first one absent, so a returned binding never holds a missing view. The
 * private constructor is reached only from bind.
 */
package com.valvara.internal.libform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.libform.R;

public final class ViewFormFieldStandardBinding implements ViewBinding {
  /**
   * After inflate this is the parent given to it, not a separate inflated view, because the
   * children are added directly to that parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final EditText formFieldEditText;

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

  private ViewFormFieldStandardBinding(@NonNull View rootView, @NonNull EditText formFieldEditText,
      @NonNull ImageView formFieldEndIcon, @NonNull TextView formFieldFooter,
      @NonNull TextView formFieldInfo, @NonNull TextView formFieldLabel,
      @NonNull View formFieldUnderline) {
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
  public static ViewFormFieldStandardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected up front, because the children must be added to a parent and then
    // searched for in it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflating with a root and no attach flag attaches to parent; the return value is dropped and
    // the lookups run on parent instead.
    inflater.inflate(R.layout.view_form_field_standard, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewFormFieldStandardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before every search, so on a break it names the first view not found; views
    // after that one are never looked up.
    missingId: {
      id = R.id.form_field_edit_text;
      // The search covers rootView and its whole subtree; a match of the wrong class fails with
      // ClassCastException here rather than at the null check.
      EditText formFieldEditText = rootView.findViewById(id);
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

      // This is reached only when all six lookups returned non-null views, which is what lets
      // every field be non-null.
      return new ViewFormFieldStandardBinding(rootView, formFieldEditText, formFieldEndIcon,
          formFieldFooter, formFieldInfo, formFieldLabel, formFieldUnderline);
    }
    // getResourceName gives the full package, type and entry name for the ID left by the failed
    // step, so the message names that view instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
