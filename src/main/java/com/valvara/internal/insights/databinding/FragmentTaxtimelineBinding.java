/*
 * Binds the fragment_taxtimeline layout, whose root is a CoordinatorLayout, to a swipe-refresh
 * container, a progress indicator and the timeline recycler. bind uses the root itself as the
 * coordinator field, then looks up the other three children in order and throws on the first one
 * not found. Both inflate overloads inflate the layout and hand the result to bind.
 */
package com.valvara.internal.insights.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.insights.R;
import com.valvara.internal.view.ProgressGears;

public final class FragmentTaxtimelineBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Same object as rootView; bind sets both from the root.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final ProgressGears taxtimelineProgress;

  @NonNull
  public final RecyclerView timelineRecycler;

  private FragmentTaxtimelineBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinator, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull ProgressGears taxtimelineProgress, @NonNull RecyclerView timelineRecycler) {
    this.rootView = rootView;
    this.coordinator = coordinator;
    this.swipeRefresh = swipeRefresh;
    this.taxtimelineProgress = taxtimelineProgress;
    this.timelineRecycler = timelineRecycler;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTaxtimelineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTaxtimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root rather than parent, which bind
    // requires; the optional addView afterwards needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_taxtimeline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTaxtimelineBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // This cast runs before id is assigned, which compiles only because no break can occur above
      // the first assignment; any lookup added before it must set id first so the throw below
      // reads a definitely assigned value. A root of another type fails here with
      // ClassCastException.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.taxtimeline_progress;
      ProgressGears taxtimelineProgress = (ProgressGears) rootView.findViewById(id);
      if (taxtimelineProgress == null) {
        break missingId;
      }

      id = R.id.timeline_recycler;
      RecyclerView timelineRecycler = (RecyclerView) rootView.findViewById(id);
      if (timelineRecycler == null) {
        break missingId;
      }

      return new FragmentTaxtimelineBinding((CoordinatorLayout) rootView, coordinator, swipeRefresh,
          taxtimelineProgress, timelineRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
