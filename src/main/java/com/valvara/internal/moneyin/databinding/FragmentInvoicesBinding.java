/*
 * Binds the fragment_invoices layout: a CoordinatorLayout root plus an error message view, a list,
 * a progress indicator and a swipe-to-refresh container. inflate builds the tree and passes it to
 * bind. bind casts the root, then finds the four children in order and throws on the first one
 * that is absent. The private constructor stores the results, so every public field of an instance
 * is non-null.
 */
package com.valvara.internal.moneyin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.form.ErrorTextView;
import com.valvara.internal.moneyin.R;
import com.valvara.internal.view.ProgressGears;

public final class FragmentInvoicesBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Refers to the root view itself, taken by a cast in bind, not found by id.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final ErrorTextView invoicesEmptyListMessage;

  @NonNull
  public final RecyclerView invoicesRecycler;

  @NonNull
  public final ProgressGears progressBar;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * The first two parameters are given the same object by bind; the constructor stores them
   * without checking.
   */
  private FragmentInvoicesBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinator,
      @NonNull ErrorTextView invoicesEmptyListMessage, @NonNull RecyclerView invoicesRecycler,
      @NonNull ProgressGears progressBar, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.coordinator = coordinator;
    this.invoicesEmptyListMessage = invoicesEmptyListMessage;
    this.invoicesRecycler = invoicesRecycler;
    this.progressBar = progressBar;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInvoicesBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root's layout parameters from the XML are not turned into container
    // parameters and the view is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInvoicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that inflate returns the layout's own root rather than parent;
    // bind depends on getting the CoordinatorLayout.
    View root = inflater.inflate(R.layout.fragment_invoices, parent, false);
    // A null parent combined with attachToParent set to true fails here with a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInvoicesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Happens before any lookup: a root that is not a CoordinatorLayout throws
      // ClassCastException at once, and the root can never be reported as missing.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;
      id = R.id.invoices_empty_list_message;
      ErrorTextView invoicesEmptyListMessage = rootView.findViewById(id);
      if (invoicesEmptyListMessage == null) {
        break missingId;
      }

      id = R.id.invoices_recycler;
      RecyclerView invoicesRecycler = rootView.findViewById(id);
      if (invoicesRecycler == null) {
        break missingId;
      }

      // The id is named progress_bar, a name shared with other bindings here; the search is
      // limited to this tree, so it returns only this layout's view.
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

      // Reached only when every lookup succeeded; the cast repeats the one at the top of the block
      // and cannot fail at this point.
      return new FragmentInvoicesBinding((CoordinatorLayout) rootView, coordinator,
          invoicesEmptyListMessage, invoicesRecycler, progressBar, swipeRefresh);
    }
    // Resolves the id left by the failed lookup to its resource name; for example, a missing
    // recycler is reported by the name of invoices_recycler.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
