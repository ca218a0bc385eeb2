/*
 * Binds tmpl_list_item, a TableRow root holding an order label, a text label and a CustomEditText
 * input. Either inflate overload creates the row detached and may add it to a parent; bind then
 * resolves the three children by id. The result is a binding with all three set, or a
 * NullPointerException naming the first id that was not found.
 */
package com.github.quatavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.github.quatavex.Components.CustomEditText;
import com.github.quatavex.R;

public final class TmplListItemBinding implements ViewBinding {
  @NonNull
  private final TableRow rootView;

  @NonNull
  public final TextView lblOrder;

  @NonNull
  public final TextView lblText;

  @NonNull
  public final CustomEditText txtText;

  /**
   * lblOrder and lblText are both TextViews, so swapping them in the call from bind would compile
   * silently. Their order here must match the order bind passes them in.
   */
  private TmplListItemBinding(@NonNull TableRow rootView, @NonNull TextView lblOrder,
      @NonNull TextView lblText, @NonNull CustomEditText txtText) {
    this.rootView = rootView;
    this.lblOrder = lblOrder;
    this.lblText = lblText;
    this.txtText = txtText;
  }

  @Override
  @NonNull
  public TableRow getRoot() {
    return rootView;
  }

  @NonNull
  public static TmplListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TmplListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while not attaching lets the row take layout params from that parent,
    // typically a TableLayout. The returned view is the TableRow itself, which bind casts.
    View root = inflater.inflate(R.layout.tmpl_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TmplListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The order is lblOrder, lblText, txtText. The first null ends the block with id pointing at
    // that view, and nothing after it is resolved.
    missingId: {
      id = R.id.lblOrder;
      TextView lblOrder = rootView.findViewById(id);
      if (lblOrder == null) {
        break missingId;
      }

      id = R.id.lblText;
      TextView lblText = rootView.findViewById(id);
      if (lblText == null) {
        break missingId;
      }

      id = R.id.txtText;
      CustomEditText txtText = rootView.findViewById(id);
      if (txtText == null) {
        break missingId;
      }

      // The cast requires the root to be a TableRow; any other root type throws ClassCastException
      // even after all three lookups succeed.
      return new TmplListItemBinding((TableRow) rootView, lblOrder, lblText, txtText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
