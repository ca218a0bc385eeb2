/*
 * Binds the checkbox form field: its label, info and footer text views, a Switch, an underline
 * view and a bottom Guideline. inflate adds the layout's views to a caller-supplied parent and
 * then binds that parent, so the binding's root is the caller's container. bind looks up the six
 * IDs in order and throws a NullPointerException naming the first one that is missing, so a
 * binding is returned only when every view is present.
 */
package com.valvara.internal.libform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.libform.R;

/**
 * A view binding for {@link R.layout#view_form_checkbox} layout file.
 */
public final class ViewFormCheckboxBinding implements ViewBinding {
  /**
   * Holds the view passed to bind; after inflate this is the parent, so getRoot returns the
   * caller's own container, not a view created from the layout.
   */
  @NonNull
  private final View rootView;

  /**
   * A ConstraintLayout Guideline is a positioning helper that is not drawn; it is bound so its
   * position can be changed in code.
   */
  @NonNull
  public final Guideline bottomGuide;

  @NonNull
  public final Switch formCheckboxSwitch;

  @NonNull
  public final TextView formFieldFooter;

  @NonNull
  public final TextView formFieldInfo;

  @NonNull
  public final TextView formFieldLabel;

  /**
   * Typed as plain View, so any view class carrying this ID is accepted.
   */
  @NonNull
  public final View formFieldUnderline;

  private ViewFormCheckboxBinding(@NonNull View rootView, @NonNull Guideline bottomGuide,
      @NonNull Switch formCheckboxSwitch, @NonNull TextView formFieldFooter,
      @NonNull TextView formFieldInfo, @NonNull TextView formFieldLabel,
      @NonNull View formFieldUnderline) {
    this.rootView = rootView;
    this.bottomGuide = bottomGuide;
    this.formCheckboxSwitch = formCheckboxSwitch;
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
  public static ViewFormCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects null at once with the argument name, before the inflater is used.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null root attaches the inflated views to parent, so they
    // become its direct children.
    inflater.inflate(R.layout.view_form_checkbox, parent);
    // Binding parent makes the lookups search the whole parent subtree, not only the views just
    // inflated.
    return bind(parent);
  }

  @NonNull
  public static ViewFormCheckboxBinding bind(@NonNull View rootView) {
    // Each lookup sets id before its null check, so a break leaves id naming the missing view. If
    // bottomGuide and the switch are found but form_field_footer is absent, id equals
    // R.id.form_field_footer when the block is left.
    int id;
    missingId: {
      id = R.id.bottomGuide;
      Guideline bottomGuide = rootView.findViewById(id);
      if (bottomGuide == null) {
        break missingId;
      }

      id = R.id.form_checkbox_switch;
      // findViewById is generic, so a view with this ID that is not a Switch fails with
      // ClassCastException on assignment rather than at the null check.
      Switch formCheckboxSwitch = rootView.findViewById(id);
      if (formCheckboxSwitch == null) {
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

      // Reached only when all six lookups returned a view; rootView goes in without a cast, so any
      // View can be the root.
      return new ViewFormCheckboxBinding(rootView, bottomGuide, formCheckboxSwitch, formFieldFooter,
          formFieldInfo, formFieldLabel, formFieldUnderline);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its full resource
    // name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
