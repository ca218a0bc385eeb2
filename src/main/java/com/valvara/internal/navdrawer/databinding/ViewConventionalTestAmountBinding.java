/*
 * Binds the view_conventional_test_amount layout, whose root is one FormAmount that is also
 * exposed as testAmountField, so both refer to the same view. There are no child lookups. bind
 * only rejects a null root and casts it, and inflate inflates the layout, optionally adds it to a
 * parent, and hands the root to bind.
 */
package com.valvara.internal.navdrawer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.form.amount.FormAmount;
import com.valvara.internal.navdrawer.R;

public final class ViewConventionalTestAmountBinding implements ViewBinding {
  @NonNull
  private final FormAmount rootView;

  @NonNull
  public final FormAmount testAmountField;

  private ViewConventionalTestAmountBinding(@NonNull FormAmount rootView,
      @NonNull FormAmount testAmountField) {
    this.rootView = rootView;
    this.testAmountField = testAmountField;
  }

  @Override
  @NonNull
  public FormAmount getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewConventionalTestAmountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewConventionalTestAmountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params; adding it is left to addView, which
    // throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.view_conventional_test_amount, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewConventionalTestAmountBinding bind(@NonNull View rootView) {
    // Checked explicitly, because casting null succeeds and would leave both fields null despite
    // their @NonNull annotations.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout's root is the amount field itself, so a root of another type fails here with
    // ClassCastException.
    FormAmount testAmountField = (FormAmount) rootView;
    return new ViewConventionalTestAmountBinding((FormAmount) rootView, testAmountField);
  }
}
