/*
 * Wraps the views of the bank transactions page layout in typed fields, so callers need no
 * repeated findViewById lookups. Either inflate overload builds the layout and passes its root to
 * bind. bind looks up each required child by ID in a fixed order and builds the holder only if
 * every lookup succeeds. Callers then reach the root through getRoot and the children through the
 * public final fields, which are set once in the constructor and never change.
 */
package com.valvara.internal.featurebanking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.featurebanking.R;
import com.valvara.internal.view.ProgressGears;

public final class FragmentBankTransactionsPageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView emptyListLabel;

  @NonNull
  public final ProgressGears progressBar;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final RecyclerView transactionsRecycler;

  private FragmentBankTransactionsPageBinding(@NonNull FrameLayout rootView,
      @NonNull TextView emptyListLabel, @NonNull ProgressGears progressBar,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull RecyclerView transactionsRecycler) {
    this.rootView = rootView;
    this.emptyListLabel = emptyListLabel;
    this.progressBar = progressBar;
    this.swipeRefresh = swipeRefresh;
    this.transactionsRecycler = transactionsRecycler;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBankTransactionsPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBankTransactionsPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false, so parent only supplies layout params. Attaching is done
    // by hand below, which keeps the returned root the inflated layout itself rather than the
    // parent that LayoutInflater returns when attaching.
    View root = inflater.inflate(R.layout.fragment_bank_transactions_page, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent this throws NullPointerException; the
      // one-argument overload avoids that by passing null with false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBankTransactionsPageBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error below with id still
    // holding the ID that failed. For example, if swipe_refresh is absent, id equals
    // R.id.swipe_refresh and its full resource name ends the exception message.
    missingId: {
      id = R.id.empty_list_label;
      TextView emptyListLabel = rootView.findViewById(id);
      if (emptyListLabel == null) {
        break missingId;
      }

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

      id = R.id.transactions_recycler;
      RecyclerView transactionsRecycler = rootView.findViewById(id);
      if (transactionsRecycler == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout; any other root type fails here with
      // ClassCastException instead of the missing-view error.
      return new FragmentBankTransactionsPageBinding((FrameLayout) rootView, emptyListLabel,
          progressBar, swipeRefresh, transactionsRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
