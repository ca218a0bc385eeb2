/*
 * Binds the ping_list layout, whose root LinearLayout is also exposed as listContent, the
 * container callers fill. inflate builds the view and routes it through bind, which also wraps
 * views inflated elsewhere.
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

/**
 * This class was automatically generated from XML markup. It allows interacting with view elements without the need to
 * explicitly call findViewById.
 */
public final class PingListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout listContent;

  private PingListBinding(@NonNull final LinearLayout rootView,
      @NonNull final LinearLayout listContent) {
    this.rootView = rootView;
    this.listContent = listContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PingListBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PingListBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // With false the inflater returns the layout's root for bind instead of parent, while parent
    // still sets its layout params.
    final View view = inflater.inflate(R.layout.ping_list, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here.
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static PingListBinding bind(@NonNull final View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookup by ID is made: listContent is the root itself, reached through the same cast.
    final LinearLayout listContent = ((LinearLayout) rootView);

    return new PingListBinding((LinearLayout) rootView, listContent);
  }
}
