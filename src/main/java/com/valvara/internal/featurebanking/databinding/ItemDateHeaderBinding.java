/*
 * Binds a date header row whose root view is itself the only text view, so no child lookup is
 * needed. inflate creates the row and calls bind, which casts the root and stores it as both the
 * root and the date label.
 */
package com.valvara.internal.featurebanking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.featurebanking.R;

public final class ItemDateHeaderBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView dateLabel;

  private ItemDateHeaderBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView dateLabel) {
    this.rootView = rootView;
    this.dateLabel = dateLabel;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDateHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDateHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_date_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDateHeaderBinding bind(@NonNull View rootView) {
    // The casts below would let a null root through silently and produce a holder with null
    // fields; this check throws NullPointerException naming the parameter instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the date label, so both fields refer to one object. A root of another type fails
    // here with ClassCastException, since no ID lookup takes place.
    AppCompatTextView dateLabel = (AppCompatTextView) rootView;

    return new ItemDateHeaderBinding((AppCompatTextView) rootView, dateLabel);
  }
}
