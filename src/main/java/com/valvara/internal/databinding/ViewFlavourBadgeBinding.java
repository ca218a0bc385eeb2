/*
 * Wraps the view_flavour_badge layout, whose root is itself the single TextView label. bind
 * therefore does no lookup by ID and only casts the root. The inflate overloads inflate the layout
 * and pass its root to bind.
 */
package com.valvara.internal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.R;

public final class ViewFlavourBadgeBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView flavourLabel;

  private ViewFlavourBadgeBinding(@NonNull TextView rootView, @NonNull TextView flavourLabel) {
    this.rootView = rootView;
    this.flavourLabel = flavourLabel;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFlavourBadgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFlavourBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_flavour_badge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFlavourBadgeBinding bind(@NonNull View rootView) {
    // An explicit null check, so a null root fails with a NullPointerException carrying the
    // message "rootView" rather than failing later.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The label and the root are the same TextView; a root of another type throws a
    // ClassCastException.
    TextView flavourLabel = (TextView) rootView;

    return new ViewFlavourBadgeBinding((TextView) rootView, flavourLabel);
  }
}
