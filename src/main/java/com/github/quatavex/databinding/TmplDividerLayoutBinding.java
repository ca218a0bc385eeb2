/*
 * Wraps the tmpl_divider_layout layout, whose LinearLayout root is the only view it exposes. With
 * no child views to resolve, bind only checks the root for null and casts it. The inflate
 * overloads build the layout detached, add it to the parent on request, then delegate to bind.
 */
package com.github.quatavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.github.quatavex.R;

public final class TmplDividerLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private TmplDividerLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TmplDividerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TmplDividerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tmpl_divider_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TmplDividerLayoutBinding bind(@NonNull View rootView) {
      // With no child lookups that could fail, this check is the only guard. A null root throws
      // NullPointerException with the message rootView instead of producing a binding that holds
      // null.
      if (rootView == null) {
            throw new NullPointerException("rootView");
        }

      // Any root that is not a LinearLayout throws ClassCastException here.
      return new TmplDividerLayoutBinding((LinearLayout) rootView);
  }
}
