/*
 * Wraps the fragment_expenses layout. inflate creates the tree, and bind turns its root into an
 * instance whose final fields hold the empty-list message, recycler, search bar, progress view and
 * swipe-refresh container. bind checks every child before the private constructor runs, so a
 * returned binding has no null field. A missing child ends in a NullPointerException that names
 * the id.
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

public final class FragmentExpensesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not a child lookup: bind casts the root into this field, so this field and getRoot refer to
   * one view.
   */
  @NonNull
  public final ConstraintLayout coordinator;

  @NonNull
  public final ErrorTextView expensesEmptyListMessage;

  @NonNull
  public final RecyclerView expensesRecycler;

  @NonNull
  public final SearchBar expensesSearchBar;

  @NonNull
  public final ProgressGears progressBar;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * Private, and only bind calls it, after all five lookups succeed.
   */
  private FragmentExpensesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout coordinator, @NonNull ErrorTextView expensesEmptyListMessage,
      @NonNull RecyclerView expensesRecycler, @NonNull SearchBar expensesSearchBar,
      @NonNull ProgressGears progressBar, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.coordinator = coordinator;
    this.expensesEmptyListMessage = expensesEmptyListMessage;
    this.expensesRecycler = expensesRecycler;
    this.expensesSearchBar = expensesSearchBar;
    this.progressBar = progressBar;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExpensesBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the root is neither attached nor given layout parameters from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExpensesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_expenses, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExpensesBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of another type fails with ClassCastException
      // before any id is checked.
      ConstraintLayout coordinator = (ConstraintLayout) rootView;

      id = R.id.expenses_empty_list_message;
      ErrorTextView expensesEmptyListMessage = rootView.findViewById(id);
      if (expensesEmptyListMessage == null) {
        break missingId;
      }

      id = R.id.expenses_recycler;
      RecyclerView expensesRecycler = rootView.findViewById(id);
      if (expensesRecycler == null) {
        break missingId;
      }

      id = R.id.expenses_search_bar;
      SearchBar expensesSearchBar = rootView.findViewById(id);
      if (expensesSearchBar == null) {
        break missingId;
      }

      // The progress_bar id name also appears in the other fragment layouts. findViewById searches
      // only this root and its descendants, so the lookup stays within this layout.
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

      return new FragmentExpensesBinding((ConstraintLayout) rootView, coordinator,
          expensesEmptyListMessage, expensesRecycler, expensesSearchBar, progressBar, swipeRefresh);
    }
    // Example: if expenses_search_bar is absent, id holds R.id.expenses_search_bar, and
    // getResourceName gives a name of the form package:id/expenses_search_bar for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
