/*
 * Gives typed access to the activity_sales_taxes layout's periods list, its progress and
 * empty-list views, a status dropdown, a swipe-refresh container and a floating action button.
 * inflate builds the tree from that layout and passes the root to bind. bind looks up each id and
 * constructs the binding only if all of them are found; otherwise it throws, naming the first
 * missing id.
 */
package com.valvara.internal.navdrawer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.form.ErrorTextView;
import com.valvara.internal.navdrawer.R;
import com.valvara.internal.view.ProgressGears;
import com.valvara.internal.view.StatusDropdownView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Instances are created only by bind, because the constructor is private.
 */
public final class ActivitySalesTaxesBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the root to this type, so the layout's top element must be a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ErrorTextView periodsEmptyListMessage;

  @NonNull
  public final ProgressGears periodsProgress;

  @NonNull
  public final RecyclerView periodsRecycler;

  @NonNull
  public final FloatingActionButton salesTaxActionButton;

  @NonNull
  public final StatusDropdownView statusView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * Only stores the views that bind found, in field order, with no checks of its own.
   */
  private ActivitySalesTaxesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ErrorTextView periodsEmptyListMessage, @NonNull ProgressGears periodsProgress,
      @NonNull RecyclerView periodsRecycler, @NonNull FloatingActionButton salesTaxActionButton,
      @NonNull StatusDropdownView statusView, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.periodsEmptyListMessage = periodsEmptyListMessage;
    this.periodsProgress = periodsProgress;
    this.periodsRecycler = periodsRecycler;
    this.salesTaxActionButton = salesTaxActionButton;
    this.statusView = statusView;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySalesTaxesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so parent-dependent layout_ attributes on the root
    // are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySalesTaxesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching LayoutParams; attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.activity_sales_taxes, parent, false);
    // A true flag with a null parent would fail at addView, so callers that attach must supply the
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySalesTaxesBinding bind(@NonNull View rootView) {
    // The first view that is missing breaks out with its id for the error message.
    int id;
    // Every lookup must succeed to reach the return; the first null jumps past it to the error.
    missingId: {
      // id is set before each lookup so that after a break it names the missing view. If both the
      // progress view and the recycler were absent, only periods_progress would be reported,
      // because it is checked first.
      id = R.id.periods_empty_list_message;
      ErrorTextView periodsEmptyListMessage = rootView.findViewById(id);
      if (periodsEmptyListMessage == null) {
        break missingId;
      }

      id = R.id.periods_progress;
      ProgressGears periodsProgress = rootView.findViewById(id);
      if (periodsProgress == null) {
        break missingId;
      }

      id = R.id.periods_recycler;
      // A view with this id but a different class causes ClassCastException here, not a
      // missing-view error.
      RecyclerView periodsRecycler = rootView.findViewById(id);
      if (periodsRecycler == null) {
        break missingId;
      }

      id = R.id.sales_tax_action_button;
      FloatingActionButton salesTaxActionButton = rootView.findViewById(id);
      if (salesTaxActionButton == null) {
        break missingId;
      }

      id = R.id.status_view;
      StatusDropdownView statusView = rootView.findViewById(id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = rootView.findViewById(id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // The constructor call is reachable only when all six lookups returned a view.
      return new ActivitySalesTaxesBinding((ConstraintLayout) rootView, periodsEmptyListMessage,
          periodsProgress, periodsRecycler, salesTaxActionButton, statusView, swipeRefresh);
    }
    // getResourceName turns the id into a readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
