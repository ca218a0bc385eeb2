/*
 * Gives typed access to the item_selector_header layout, whose root is itself a single
 * AppCompatTextView. The inflate overloads create the view, and bind wraps it with no child
 * lookups.
 */
package com.valvara.internal.libform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.libform.R;

public final class ItemSelectorHeaderBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  /**
   * This field holds the root, so it is the same object getRoot returns.
   */
  @NonNull
  public final AppCompatTextView selectorHeader;

  private ItemSelectorHeaderBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView selectorHeader) {
    this.rootView = rootView;
    this.selectorHeader = selectorHeader;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectorHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectorHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters, and attaching happens below, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_selector_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectorHeaderBinding bind(@NonNull View rootView) {
    // There are no ids to look up, so a null root is the only missing-view case checked here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an AppCompatTextView throws ClassCastException here.
    AppCompatTextView selectorHeader = (AppCompatTextView) rootView;

    return new ItemSelectorHeaderBinding((AppCompatTextView) rootView, selectorHeader);
  }
}
