/*
 * Binds the view_form_suffixed_number_edit_text layout, which is inflated straight into a
 * caller-supplied parent, and exposes six child views of that layout as final fields. inflate adds
 * the layout's views to the parent and then hands the parent itself to bind, so the binding's root
 * is that parent rather than a newly created view. bind looks each child up by ID in a fixed order
 * and fails with a NullPointerException that names the first ID it cannot find.
 */
package com.valvara.internal.libform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.form.customsuffix.SuffixedNumberEditText;
import com.valvara.internal.libform.R;

public final class ViewFormSuffixedNumberEditTextBinding implements ViewBinding {
  /**
   * Holds whatever view bind was given; after inflate this is the caller's parent, not a view
   * created from the layout.
   */
  @NonNull
  private final View rootView;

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

  @NonNull
  public final SuffixedNumberEditText formSuffixedNumberEditText;

  private ViewFormSuffixedNumberEditTextBinding(@NonNull View rootView,
      @NonNull ImageView formFieldEndIcon, @NonNull TextView formFieldFooter,
      @NonNull TextView formFieldInfo, @NonNull TextView formFieldLabel,
      @NonNull View formFieldUnderline, @NonNull SuffixedNumberEditText formSuffixedNumberEditText) {
    this.rootView = rootView;
    this.formFieldEndIcon = formFieldEndIcon;
    this.formFieldFooter = formFieldFooter;
    this.formFieldInfo = formFieldInfo;
    this.formFieldLabel = formFieldLabel;
    this.formFieldUnderline = formFieldUnderline;
    this.formSuffixedNumberEditText = formSuffixedNumberEditText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFormSuffixedNumberEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Inflation always attaches into the parent and the parent becomes the binding root, so a null
    // parent is refused up front with its name as the message.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent; its return value is ignored
    // because bind searches the parent directly.
    inflater.inflate(R.layout.view_form_suffixed_number_edit_text, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewFormSuffixedNumberEditTextBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its ID in id before searching, so a break out of this block leaves id
    // holding the first ID that findViewById could not resolve; findViewById matches the root
    // itself as well as any descendant.
    missingId: {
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

      id = R.id.form_suffixed_number_edit_text;
      SuffixedNumberEditText formSuffixedNumberEditText = rootView.findViewById(id);
      if (formSuffixedNumberEditText == null) {
        break missingId;
      }

      return new ViewFormSuffixedNumberEditTextBinding(rootView, formFieldEndIcon, formFieldFooter,
          formFieldInfo, formFieldLabel, formFieldUnderline, formSuffixedNumberEditText);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name, for example one
    // ending in id/form_field_footer if that view were absent, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
