/*
 * Holds the root TableRow of the ping_table_row layout and exposes no child views, so callers use
 * getRoot to reach it. inflate creates the row and passes it to bind, which checks it for null and
 * casts it.
 */
package com.valvara.internal.featureradar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.featureradar.R;

/**
 * This class was automatically generated from XML markup. It allows interacting with view elements without the need to
 * explicitly call findViewById.
 */
public final class PingTableRowBinding implements ViewBinding {
  @NonNull
  private final TableRow rootView;

  private PingTableRowBinding(@NonNull final TableRow rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TableRow getRoot() {
    return rootView;
  }

  @NonNull
  public static PingTableRowBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PingTableRowBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // False makes the inflater return the TableRow rather than parent, while parent still shapes
    // its layout params.
    final View view = inflater.inflate(R.layout.ping_table_row, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null.
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static PingTableRowBinding bind(@NonNull final View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TableRow fails this cast.
    return new PingTableRowBinding((TableRow) rootView);
  }
}
