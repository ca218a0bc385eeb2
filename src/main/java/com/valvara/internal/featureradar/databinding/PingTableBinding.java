/*
 * Binds the ping_table layout, a CardView root holding a TableLayout that is found by ID and
 * exposed as tableContent. inflate creates the view and passes it to bind, which throws when the
 * table cannot be found, so every constructed binding has a non-null table.
 */
package com.valvara.internal.featureradar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.featureradar.R;

/**
 * This class was automatically generated from XML markup. It allows interacting with view elements without the need to
 * explicitly call findViewById.
 */
public final class PingTableBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TableLayout tableContent;

  private PingTableBinding(@NonNull final CardView rootView,
      @NonNull final TableLayout tableContent) {
    this.rootView = rootView;
    this.tableContent = tableContent;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PingTableBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PingTableBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // False keeps the CardView as the returned view for bind, with parent only used for its layout
    // params.
    final View view = inflater.inflate(R.layout.ping_table, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static PingTableBinding bind(@NonNull final View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    final int id;
    // Breaking out skips the return, leaving id equal to table_content for the message built
    // below.
    missingId:{
      id = R.id.table_content;
      final TableLayout tableContent = rootView.findViewById(id);
      if (tableContent == null) {
        break missingId;
      }

      return new PingTableBinding((CardView) rootView, tableContent);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the full resource name from getResourceName, naming the view that was
    // not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
