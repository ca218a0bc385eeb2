/*
 * Keeps typed references to the six child views of the conventional-amount field layout, with the
 * same structure as the calculator binding except for the type of the edit field. inflate places
 * the layout's children inside the supplied parent and binds against that parent, so getRoot gives
 * back the parent rather than a new view. bind resolves the views one at a time and, at the first
 * missing ID, throws instead of returning a partial binding. Instances can only be created through
 * bind, either directly or via inflate.
 */
package com.valvara.internal.libform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.form.amount.ConventionalAmountEditText;
import com.valvara.internal.libform.R;

public final class ViewFormFieldAmountConventionalBinding implements ViewBinding {
  /**
   * After inflate this holds the caller's parent, because the layout's children are merged into
   * it; after a direct bind it is whatever view was passed in.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ConventionalAmountEditText formFieldConventionalEditText;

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

  private ViewFormFieldAmountConventionalBinding(@NonNull View rootView,
      @NonNull ConventionalAmountEditText formFieldConventionalEditText,
      @NonNull ImageView formFieldEndIcon, @NonNull TextView formFieldFooter,
      @NonNull TextView formFieldInfo, @NonNull TextView formFieldLabel,
      @NonNull View formFieldUnderline) {
    this.rootView = rootView;
    this.formFieldConventionalEditText = formFieldConventionalEditText;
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
  public static ViewFormFieldAmountConventionalBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Both the inflation and the lookups use parent, so a null parent fails here with its argument
    // name rather than later inside bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument form attaches to parent; the view it returns is not kept, because
    // bind(parent) finds the new children by ID.
    inflater.inflate(R.layout.view_form_field_amount_conventional, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewFormFieldAmountConventionalBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Leaving this block early skips the constructor call and falls through to the exception; id
    // still holds the ID of the lookup that returned null, so the error names exactly that view.
    missingId: {
      id = R.id.form_field_conventional_edit_text;
      // If a view with this ID exists but is not a ConventionalAmountEditText, the assignment
      // throws ClassCastException, and the missing-ID path is not reached.
      ConventionalAmountEditText formFieldConventionalEditText = rootView.findViewById(id);
      if (formFieldConventionalEditText == null) {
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

      // The underline is typed only as View, so any widget class that carries this ID passes.
      id = R.id.form_field_underline;
      View formFieldUnderline = rootView.findViewById(id);
      if (formFieldUnderline == null) {
        break missingId;
      }

      return new ViewFormFieldAmountConventionalBinding(rootView, formFieldConventionalEditText,
          formFieldEndIcon, formFieldFooter, formFieldInfo, formFieldLabel, formFieldUnderline);
    }
    // The numeric ID is turned into its full resource name so the message says which view was
    // absent; for example, a layout without the footer produces a message naming
    // form_field_footer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
