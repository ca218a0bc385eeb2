/*
 * Wraps the fragment_bills layout. inflate builds its view tree and passes the root to bind, which
 * finds each required child by id and stores them in final fields of a new instance. Callers reach
 * the empty-list message, recycler, search bar, progress view and swipe-refresh container through
 * those fields, and the whole tree through getRoot. If a child is missing, binding stops with a
 * NullPointerException that names its id.
 */
package com.valvara.internal.moneyout.databinding;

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
import com.valvara.internal.moneyout.R;
import com.valvara.internal.view.ProgressGears;
import com.valvara.internal.view.SearchBar;

public final class FragmentBillsBinding implements ViewBinding {
  /**
   * Same object as coordinator, because bind casts the one root view into both fields.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ErrorTextView billsEmptyListMessage;

  @NonNull
  public final RecyclerView billsRecycler;

  @NonNull
  public final SearchBar billsSearchBar;

  @NonNull
  public final ConstraintLayout coordinator;

  @NonNull
  public final ProgressGears progressBar;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private FragmentBillsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ErrorTextView billsEmptyListMessage, @NonNull RecyclerView billsRecycler,
      @NonNull SearchBar billsSearchBar, @NonNull ConstraintLayout coordinator,
      @NonNull ProgressGears progressBar, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.billsEmptyListMessage = billsEmptyListMessage;
    this.billsRecycler = billsRecycler;
    this.billsSearchBar = billsSearchBar;
    this.coordinator = coordinator;
    this.progressBar = progressBar;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBillsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBillsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is left false so that the layout root, not the parent, comes back. A given parent
    // still supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_bills, parent, false);
    // With attachToParent true, the parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in a fixed order, so only the first absent view is reported. A view of the wrong
   * type throws ClassCastException at its assignment.
   */
  @NonNull
  public static FragmentBillsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.bills_empty_list_message;
      ErrorTextView billsEmptyListMessage = rootView.findViewById(id);
      if (billsEmptyListMessage == null) {
        break missingId;
      }

      id = R.id.bills_recycler;
      RecyclerView billsRecycler = rootView.findViewById(id);
      if (billsRecycler == null) {
        break missingId;
      }

      id = R.id.bills_search_bar;
      SearchBar billsSearchBar = rootView.findViewById(id);
      if (billsSearchBar == null) {
        break missingId;
      }

      // No lookup is made here, so id still holds the search bar's id. The cast fails if the root
      // is not a ConstraintLayout.
      ConstraintLayout coordinator = (ConstraintLayout) rootView;

      id = R.id.progress_bar;
      ProgressGears progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = rootView.findViewById(id);
      if (swipeRefresh == null) {
        break missingId;
      }

      return new FragmentBillsBinding((ConstraintLayout) rootView, billsEmptyListMessage,
          billsRecycler, billsSearchBar, coordinator, progressBar, swipeRefresh);
    }
    // Example: with bills_recycler absent, id holds R.id.bills_recycler, and the message ends with
    // a name of the form package:id/bills_recycler.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
