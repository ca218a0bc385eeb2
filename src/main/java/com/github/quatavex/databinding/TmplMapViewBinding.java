/*
 * Wraps the tmpl_map_view layout, exposing only its LinearLayout root and no child views. inflate
 * builds the layout detached, attaches it to the parent on request, and passes the root to bind.
 * bind only null-checks and casts the root.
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

public final class TmplMapViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private TmplMapViewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TmplMapViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TmplMapViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the value returned is this layout's root, not the
    // parent.
    View root = inflater.inflate(R.layout.tmpl_map_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TmplMapViewBinding bind(@NonNull View rootView) {
      // No child lookups exist, so this check alone stops a null root from producing a binding
      // that holds null.
      if (rootView == null) {
            throw new NullPointerException("rootView");
        }

      return new TmplMapViewBinding((LinearLayout) rootView);
  }
}
