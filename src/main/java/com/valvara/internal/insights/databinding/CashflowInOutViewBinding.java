/*
 * Wraps the cashflow_in_out_view layout and exposes its six text views, three label and amount
 * pairs, as final fields. A caller either inflates the layout through one of the inflate
 * overloads, which both end in bind, or passes an already inflated view straight to bind, as
 * FragmentCashflowBinding does for its two included copies. bind looks up every required child
 * once, so later code reads fields instead of repeating lookups.
 */
package com.valvara.internal.insights.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.insights.R;

public final class CashflowInOutViewBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts the view it receives to ConstraintLayout, so the
   * layout's top element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView incomingsAmount;

  @NonNull
  public final TextView incomingsLabel;

  @NonNull
  public final TextView netCashflowAmount;

  @NonNull
  public final TextView netCashflowLabel;

  @NonNull
  public final TextView outgoingsAmount;

  @NonNull
  public final TextView outgoingsLabel;

  private CashflowInOutViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView incomingsAmount, @NonNull TextView incomingsLabel,
      @NonNull TextView netCashflowAmount, @NonNull TextView netCashflowLabel,
      @NonNull TextView outgoingsAmount, @NonNull TextView outgoingsLabel) {
    this.rootView = rootView;
    this.incomingsAmount = incomingsAmount;
    this.incomingsLabel = incomingsLabel;
    this.netCashflowAmount = netCashflowAmount;
    this.netCashflowLabel = netCashflowLabel;
    this.outgoingsAmount = outgoingsAmount;
    this.outgoingsLabel = outgoingsLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CashflowInOutViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CashflowInOutViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for parent
    // while still returning the layout's own root, which bind needs; attaching here would make
    // inflate return parent instead. When attachToParent is true, parent must be non-null because
    // addView is called on it.
    View root = inflater.inflate(R.layout.cashflow_in_out_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CashflowInOutViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each lookup sets id before searching, and a null result breaks out of this block to the
    // throw below, so the first missing view in this order is the one reported. A view of the
    // wrong class fails at its cast with a ClassCastException instead.
    missingId: {
      id = R.id.incomings_amount;
      TextView incomingsAmount = (TextView) rootView.findViewById(id);
      if (incomingsAmount == null) {
        break missingId;
      }

      id = R.id.incomings_label;
      TextView incomingsLabel = (TextView) rootView.findViewById(id);
      if (incomingsLabel == null) {
        break missingId;
      }

      id = R.id.net_cashflow_amount;
      TextView netCashflowAmount = (TextView) rootView.findViewById(id);
      if (netCashflowAmount == null) {
        break missingId;
      }

      id = R.id.net_cashflow_label;
      TextView netCashflowLabel = (TextView) rootView.findViewById(id);
      if (netCashflowLabel == null) {
        break missingId;
      }

      id = R.id.outgoings_amount;
      TextView outgoingsAmount = (TextView) rootView.findViewById(id);
      if (outgoingsAmount == null) {
        break missingId;
      }

      id = R.id.outgoings_label;
      TextView outgoingsLabel = (TextView) rootView.findViewById(id);
      if (outgoingsLabel == null) {
        break missingId;
      }

      return new CashflowInOutViewBinding((ConstraintLayout) rootView, incomingsAmount,
          incomingsLabel, netCashflowAmount, netCashflowLabel, outgoingsAmount, outgoingsLabel);
    }
    // getResourceName turns the int id into its package:type/entry name, so the message names the
    // view, for example one ending in id/outgoings_label when that child is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
