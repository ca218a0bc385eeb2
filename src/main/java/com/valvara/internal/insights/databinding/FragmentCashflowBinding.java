/*
 * Binds the fragment_cashflow layout: a swipe-refresh container, a graph view, a progress
 * indicator, a timespan text and arrow, and two included copies of the cashflow in/out layout.
 * bind looks each view up from the root and hands the two include roots to
 * CashflowInOutViewBinding.bind, so those fields hold nested bindings rather than views. Either
 * inflate overload inflates the layout and ends in bind, and callers that already hold the view
 * call bind directly.
 */
package com.valvara.internal.insights.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.insights.R;
import com.valvara.internal.insights.cashflow.CashflowGraphView;
import com.valvara.internal.view.ProgressGears;

public final class FragmentCashflowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Nested binding over the include with id cashflow_layout; its text views are reached through
   * this object's fields.
   */
  @NonNull
  public final CashflowInOutViewBinding cashflowLayout;

  @NonNull
  public final CashflowGraphView graph;

  @NonNull
  public final ProgressGears progress;

  /**
   * Second binding of the same layout type; each nested bind searches only inside its own include
   * root, so the two copies can repeat the same child ids without mixing up their views.
   */
  @NonNull
  public final CashflowInOutViewBinding selectedMonthLayout;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final ImageView timespanDrowdownArrow;

  @NonNull
  public final TextView timespanSpinner;

  private FragmentCashflowBinding(@NonNull FrameLayout rootView,
      @NonNull CashflowInOutViewBinding cashflowLayout, @NonNull CashflowGraphView graph,
      @NonNull ProgressGears progress, @NonNull CashflowInOutViewBinding selectedMonthLayout,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull ImageView timespanDrowdownArrow,
      @NonNull TextView timespanSpinner) {
    this.rootView = rootView;
    this.cashflowLayout = cashflowLayout;
    this.graph = graph;
    this.progress = progress;
    this.selectedMonthLayout = selectedMonthLayout;
    this.swipeRefresh = swipeRefresh;
    this.timespanDrowdownArrow = timespanDrowdownArrow;
    this.timespanSpinner = timespanSpinner;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCashflowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCashflowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for layout params but left unattached, so the layout root and not
    // parent is returned for bind; attachToParent then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_cashflow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCashflowBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.cashflow_layout;
      // The include is fetched as a plain View because its root is passed to the nested bind,
      // which casts it to ConstraintLayout.
      View cashflowLayout = rootView.findViewById(id);
      if (cashflowLayout == null) {
        break missingId;
      }
      // If a child inside the include is missing, the nested bind throws its own exception naming
      // that child, before the remaining lookups here run.
      CashflowInOutViewBinding binding_cashflowLayout = CashflowInOutViewBinding.bind(cashflowLayout);

      id = R.id.graph;
      CashflowGraphView graph = (CashflowGraphView) rootView.findViewById(id);
      if (graph == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressGears progress = (ProgressGears) rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.selected_month_layout;
      View selectedMonthLayout = rootView.findViewById(id);
      if (selectedMonthLayout == null) {
        break missingId;
      }
      CashflowInOutViewBinding binding_selectedMonthLayout = CashflowInOutViewBinding.bind(selectedMonthLayout);

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.timespan_drowdown_arrow;
      ImageView timespanDrowdownArrow = (ImageView) rootView.findViewById(id);
      if (timespanDrowdownArrow == null) {
        break missingId;
      }

      id = R.id.timespan_spinner;
      TextView timespanSpinner = (TextView) rootView.findViewById(id);
      if (timespanSpinner == null) {
        break missingId;
      }

      // rootView must be a FrameLayout, or this cast throws ClassCastException even when every
      // child was found.
      return new FragmentCashflowBinding((FrameLayout) rootView, binding_cashflowLayout, graph,
          progress, binding_selectedMonthLayout, swipeRefresh, timespanDrowdownArrow,
          timespanSpinner);
    }
    // Reached only through a break, so id still holds the last id assigned, which is the one whose
    // lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
