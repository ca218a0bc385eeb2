/*
 * Binds a layout whose root is itself a single TextView, so the binding holds just that root and
 * looks up no children.
 */
package com.valvara.internal.loginflow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.loginflow.R;

public final class ItemSetupBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ItemSetupBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSetupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the parent only supplies layout params. Because of that,
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_setup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSetupBinding bind(@NonNull View rootView) {
    // With no children to find, this null test and the TextView cast below are the only checks. A
    // root of any other type throws ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemSetupBinding((TextView) rootView);
  }
}
