/*
 * Binds the fragment_profit_and_loss layout to a recycler, a progress indicator and a
 * swipe-refresh container, held as final fields. inflate builds the tree and ends in bind. bind
 * finds the three children under the root and throws a NullPointerException naming the first
 * absent one, in the order recycler, progress, swipe refresh.
 */
package com.valvara.internal.insights.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.insights.R;
import com.valvara.internal.view.ProgressGears;

public final class FragmentProfitAndLossBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView pandlRecycler;

  @NonNull
  public final ProgressGears progressBar;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private FragmentProfitAndLossBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView pandlRecycler, @NonNull ProgressGears progressBar,
      @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.pandlRecycler = pandlRecycler;
    this.progressBar = progressBar;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfitAndLossBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfitAndLossBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but attachToRoot stays false so inflate returns the
    // layout root that bind expects; a true attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_profit_and_loss, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfitAndLossBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // A break from any null check skips the return and reaches the throw, with id left at the view
    // that was not found.
    missingId: {
      id = R.id.pandl_recycler;
      RecyclerView pandlRecycler = (RecyclerView) rootView.findViewById(id);
      if (pandlRecycler == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressGears progressBar = (ProgressGears) rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // The root itself is cast, not looked up; a root of another class throws ClassCastException
      // here after all three lookups succeed.
      return new FragmentProfitAndLossBinding((ConstraintLayout) rootView, pandlRecycler,
          progressBar, swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
