/*
 * Wraps the view_form_banner_text_view layout, a ConstraintLayout root holding one text view.
 * getRoot and the salesTaxWarningBanner field both return that root. Both inflate overloads create
 * the view, optionally attach it to a parent, and pass it to bind. bind casts the root, then looks
 * up the single text_view child and throws a NullPointerException naming it if it is absent.
 */
package com.valvara.internal.libform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.libform.R;

/**
 * A view binding for {@link R.layout#view_form_banner_text_view} layout file.
 */
public final class ViewFormBannerTextViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout salesTaxWarningBanner;

  @NonNull
  public final AppCompatTextView textView;

  private ViewFormBannerTextViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout salesTaxWarningBanner, @NonNull AppCompatTextView textView) {
    this.rootView = rootView;
    this.salesTaxWarningBanner = salesTaxWarningBanner;
    this.textView = textView;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFormBannerTextViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the view stays unattached and gets no parent-based layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFormBannerTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done below only when asked for; a true attachToParent with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.view_form_banner_text_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFormBannerTextViewBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root that is not a ConstraintLayout throws
    // ClassCastException first; a null root passes the cast and fails at findViewById instead.
    ConstraintLayout salesTaxWarningBanner = (ConstraintLayout) rootView;

    int id;
    missingId: {
      // The only required child, so a break here always leaves id equal to R.id.text_view and the
      // error message names that view.
      id = R.id.text_view;
      AppCompatTextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      // The same root object fills both the private root and the public banner field.
      return new ViewFormBannerTextViewBinding(
          (ConstraintLayout) rootView,
          salesTaxWarningBanner,
          textView);
    }
    // Reached only through the break; getResourceName supplies the full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
