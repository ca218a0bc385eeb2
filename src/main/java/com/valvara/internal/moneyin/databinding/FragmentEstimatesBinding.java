/*
 * Binds the fragment_estimates layout to its top CoordinatorLayout and four child views: an error
 * message view, a list, a progress indicator and a swipe-to-refresh container. inflate creates the
 * tree and hands it to bind. bind casts the root first, then looks up each child and throws on the
 * first missing one, so any instance the private constructor builds has all fields set.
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

public final class FragmentEstimatesBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Holds the same object as rootView, because bind takes it from the root by a cast rather than
   * by an id lookup.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final ErrorTextView estimatesEmptyListMessage;

  @NonNull
  public final RecyclerView estimatesRecycler;

  @NonNull
  public final ProgressGears progressBar;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * Receives the root twice, once as rootView and once as coordinator; both parameters refer to
   * the same view.
   */
  private FragmentEstimatesBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinator,
      @NonNull ErrorTextView estimatesEmptyListMessage, @NonNull RecyclerView estimatesRecycler,
      @NonNull ProgressGears progressBar, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.coordinator = coordinator;
    this.estimatesEmptyListMessage = estimatesEmptyListMessage;
    this.estimatesRecycler = estimatesRecycler;
    this.progressBar = progressBar;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEstimatesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container layout parameters are applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEstimatesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the CoordinatorLayout itself rather than
    // parent, which bind needs for its cast; addView below does the attaching when requested.
    View root = inflater.inflate(R.layout.fragment_estimates, parent, false);
    // If attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEstimatesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Casting the root before any lookup means a root of another type throws ClassCastException
      // before any child is searched for; coordinator can never be the missing view, because it is
      // not looked up by id.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;
      id = R.id.estimates_empty_list_message;
      ErrorTextView estimatesEmptyListMessage = rootView.findViewById(id);
      if (estimatesEmptyListMessage == null) {
        break missingId;
      }

      id = R.id.estimates_recycler;
      RecyclerView estimatesRecycler = rootView.findViewById(id);
      if (estimatesRecycler == null) {
        break missingId;
      }

      // The id is named progress_bar, a name other bindings here also use; findViewById searches
      // only this root's tree, so only this layout's view is found.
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

      // Only reached once all four child lookups are non-null; the second cast of rootView cannot
      // fail here, because the same cast already succeeded at the top of the block.
      return new FragmentEstimatesBinding((CoordinatorLayout) rootView, coordinator,
          estimatesEmptyListMessage, estimatesRecycler, progressBar, swipeRefresh);
    }
    // id still holds the value assigned just before the lookup that returned null, so the message
    // names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
