/*
 * Gives typed access to the ping_header_cell layout, whose root is itself the text view exposed as
 * textContent. inflate builds the view and passes it to bind, and bind on its own wraps a view
 * inflated elsewhere.
 */
package com.valvara.internal.featureradar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.featureradar.R;

/**
 * This class was automatically generated from XML markup. It allows interacting with view elements without the need to
 * explicitly call findViewById.
 */
public final class PingHeaderCellBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView textContent;

  private PingHeaderCellBinding(@NonNull final AppCompatTextView rootView,
      @NonNull final AppCompatTextView textContent) {
    this.rootView = rootView;
    this.textContent = textContent;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PingHeaderCellBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PingHeaderCellBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // False keeps the inflated text view as the return value instead of parent, which bind needs,
    // while parent still provides its layout params.
    final View view = inflater.inflate(R.layout.ping_header_cell, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static PingHeaderCellBinding bind(@NonNull final View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Root and content are one object; a root that is not an AppCompatTextView fails this cast.
    final AppCompatTextView textContent = ((AppCompatTextView) rootView);

    return new PingHeaderCellBinding((AppCompatTextView) rootView,
        textContent);
  }
}
