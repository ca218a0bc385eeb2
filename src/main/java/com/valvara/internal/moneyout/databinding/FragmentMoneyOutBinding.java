/*
 * Wraps the fragment_money_out layout. bind finds the swipe-refresh container, background image,
 * overview recycler and progress view under the given root and keeps them, with the root, in final
 * fields. inflate inflates the layout without attaching it, optionally adds it to a parent, then
 * binds it. Binding fails with a NullPointerException naming the first absent id.
 */
package com.valvara.internal.moneyout.databinding;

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

import com.valvara.internal.moneyout.R;
import com.valvara.internal.view.ProgressGears;

public final class FragmentMoneyOutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The root view itself, cast in bind; rootView and this field are one object.
   */
  @NonNull
  public final ConstraintLayout coordinator;

  @NonNull
  public final SwipeRefreshLayout moneyOutSwipeRefresh;

  @NonNull
  public final ImageView overviewBackground;

  @NonNull
  public final RecyclerView overviewRecycler;

  @NonNull
  public final ProgressGears progressBar;

  /**
   * Private, so every instance comes out of bind with all fields found non-null.
   */
  private FragmentMoneyOutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout coordinator, @NonNull SwipeRefreshLayout moneyOutSwipeRefresh,
      @NonNull ImageView overviewBackground, @NonNull RecyclerView overviewRecycler,
      @NonNull ProgressGears progressBar) {
    this.rootView = rootView;
    this.coordinator = coordinator;
    this.moneyOutSwipeRefresh = moneyOutSwipeRefresh;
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
  public static FragmentMoneyOutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMoneyOutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater returning the layout root. A non-null parent is still used for
    // layout parameters.
    View root = inflater.inflate(R.layout.fragment_money_out, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMoneyOutBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // Each lookup records its id before the check, so a break leaves id naming exactly the view
    // that was absent.
    missingId: {
      ConstraintLayout coordinator = (ConstraintLayout) rootView;

      // A view here of the wrong type fails with ClassCastException at the assignment rather than
      // taking the break.
      id = R.id.money_out_swipe_refresh;
      SwipeRefreshLayout moneyOutSwipeRefresh = rootView.findViewById(id);
      if (moneyOutSwipeRefresh == null) {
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

      id = R.id.progress_bar;
      ProgressGears progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      return new FragmentMoneyOutBinding((ConstraintLayout) rootView, coordinator,
          moneyOutSwipeRefresh, overviewBackground, overviewRecycler, progressBar);
    }
    // Example: with overview_recycler absent, the message reads "Missing required view with ID: "
    // followed by a name of the form package:id/overview_recycler.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
