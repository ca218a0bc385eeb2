/*
 * Keeps a typed reference to the single text view of the subheading layout. inflate merges the
 * layout's children into a supplied parent and binds against that parent, so the parent becomes
 * the root getRoot returns. bind throws with the view's resource name if the text view is missing.
 */
package com.valvara.internal.libform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.libform.R;

public final class ViewFormSubheadingBinding implements ViewBinding {
  /**
   * When created through inflate this is the caller's parent, because the subheading's content is
   * added to it directly.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatTextView formSubheadingTextView;

  private ViewFormSubheadingBinding(@NonNull View rootView,
      @NonNull AppCompatTextView formSubheadingTextView) {
    this.rootView = rootView;
    this.formSubheadingTextView = formSubheadingTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFormSubheadingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The text view is added to parent and then searched for in it, so a null parent fails here
    // with the argument's name.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches to parent because a root is given and no attach flag is passed; the result is
    // unused and bind searches parent instead.
    inflater.inflate(R.layout.view_form_subheading, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewFormSubheadingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.form_subheading_text_view;
      // A view with this ID that is not an AppCompatTextView throws ClassCastException here rather
      // than being reported as missing.
      AppCompatTextView formSubheadingTextView = rootView.findViewById(id);
      if (formSubheadingTextView == null) {
        break missingId;
      }

      return new ViewFormSubheadingBinding(rootView, formSubheadingTextView);
    }
    // Only one ID is checked, so on this path the message always names form_subheading_text_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
