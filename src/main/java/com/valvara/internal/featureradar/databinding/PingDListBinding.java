/*
 * Binds the ping_d_list layout, whose root LinearLayout is itself the list content. bind looks up
 * no child views: it checks the root for null, casts it and stores it twice.
 */
package com.valvara.internal.featureradar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.featureradar.R;

public final class PingDListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView, since bind passes the cast root for both fields.
   */
  @NonNull
  public final LinearLayout listContent;

  private PingDListBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout listContent) {
    this.rootView = rootView;
    this.listContent = listContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PingDListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PingDListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.ping_d_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PingDListBinding bind(@NonNull View rootView) {
    // Without this check, casting null would succeed and yield a binding with null fields; the
    // check turns a null root into a NullPointerException with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout fails here with a ClassCastException.
    LinearLayout listContent = (LinearLayout) rootView;

    return new PingDListBinding((LinearLayout) rootView, listContent);
  }
}
