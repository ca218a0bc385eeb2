/*
 * Binds the fragment_money_in layout: a ConstraintLayout root, a swipe-to-refresh container, an
 * image, a list and a progress indicator. inflate creates the tree and passes it to bind. bind
 * casts the root, then finds the four children in order and throws on the first null. The private
 * constructor only runs with all views present, so every field of a returned instance is non-null.
 */
package com.valvara.internal.moneyin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.moneyin.R;
import com.valvara.internal.view.ProgressGears;

public final class FragmentMoneyInBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView, obtained in bind by casting the root; its type is
   * ConstraintLayout, as the cast requires.
   */
  @NonNull
  public final ConstraintLayout coordinator;

  @NonNull
  public final SwipeRefreshLayout moneyInSwipeRefresh;

  @NonNull
  public final ImageView overviewBackground;

  @NonNull
  public final RecyclerView overviewRecycler;

  @NonNull
  public final ProgressGears progressBar;

  /**
   * bind passes the root as both rootView and coordinator, so these two fields always point to one
   * view.
   */
  private FragmentMoneyInBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout coordinator,
      @NonNull SwipeRefreshLayout moneyInSwipeRefresh, @NonNull ImageView overviewBackground,
      @NonNull RecyclerView overviewRecycler, @NonNull ProgressGears progressBar) {
    this.rootView = rootView;
    this.coordinator = coordinator;
    this.moneyInSwipeRefresh = moneyInSwipeRefresh;
    this.overviewBackground = overviewBackground;
    this.overviewRecycler = overviewRecycler;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMoneyInBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so no container layout parameters are created and the view is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMoneyInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeps attachToRoot false so that the returned view is this layout's ConstraintLayout, not
    // parent; attaching, if requested, happens below.
    View root = inflater.inflate(R.layout.fragment_money_in, parent, false);
    // attachToParent set to true needs a non-null parent; otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMoneyInBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of another type throws ClassCastException
      // immediately, and coordinator is never a candidate for the missing-view error.
      ConstraintLayout coordinator = (ConstraintLayout) rootView;
      id = R.id.money_in_swipe_refresh;
      SwipeRefreshLayout moneyInSwipeRefresh = rootView.findViewById(id);
      if (moneyInSwipeRefresh == null) {
        break missingId;
      }

      id = R.id.overview_background;
      ImageView overviewBackground = rootView.findViewById(id);
      if (overviewBackground == null) {
        break missingId;
      }

      id = R.id.overview_recycler;
      RecyclerView overviewRecycler = rootView.findViewById(id);
      if (overviewRecycler == null) {
        break missingId;
      }

      // The id is named progress_bar, a name also used by other bindings here; findViewById sees
      // only this root's subtree.
      id = R.id.progress_bar;
      ProgressGears progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // Only reached after all four lookups succeed; the repeated cast cannot fail, because the
      // same cast succeeded at the start of the block.
      return new FragmentMoneyInBinding((ConstraintLayout) rootView, coordinator,
          moneyInSwipeRefresh, overviewBackground, overviewRecycler, progressBar);
    }
    // The message names the view from the failed lookup; for example, if overview_background and
    // progress_bar are both absent, overview_background is reported, because it is looked up
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
