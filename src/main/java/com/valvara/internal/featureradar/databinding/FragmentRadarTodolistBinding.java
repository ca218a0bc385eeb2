/*
 * Binds the radar to-do list fragment layout. inflate expands it and bind resolves twelve required
 * views, among them a swipe-refresh container, a recycler view, the view-all title, count and
 * layout, the no-to-do layout and a progress view. It passes them all to the private constructor.
 * Lookups run in a fixed order and stop at the first absent id, which the thrown
 * NullPointerException names. Once construction succeeds, every field is final and non-null.
 */
package com.valvara.internal.featureradar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.featureradar.R;
import com.valvara.internal.view.ProgressGears;

public final class FragmentRadarTodolistBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Barrier is an invisible helper whose position follows the views it
   * references; other views constrain against it, and it draws nothing itself.
   */
  @NonNull
  public final Barrier adminBottom;

  @NonNull
  public final ImageView chevron;

  @NonNull
  public final ScrollView contentScrollView;

  @NonNull
  public final ProgressGears progress;

  @NonNull
  public final SwipeRefreshLayout radarSwipeRefresh;

  @NonNull
  public final RecyclerView radarTodoRecyclerView;

  @NonNull
  public final TextView radarTodoTitleTextView;

  @NonNull
  public final TextView radarTodoViewAllCount;

  @NonNull
  public final ConstraintLayout radarTodoViewAllLayout;

  @NonNull
  public final TextView radarTodoViewAllTitle;

  @NonNull
  public final LinearLayout timelineContainer;

  @NonNull
  public final LinearLayout viewNoTodoItems;

  private FragmentRadarTodolistBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier adminBottom, @NonNull ImageView chevron,
      @NonNull ScrollView contentScrollView, @NonNull ProgressGears progress,
      @NonNull SwipeRefreshLayout radarSwipeRefresh, @NonNull RecyclerView radarTodoRecyclerView,
      @NonNull TextView radarTodoTitleTextView, @NonNull TextView radarTodoViewAllCount,
      @NonNull ConstraintLayout radarTodoViewAllLayout, @NonNull TextView radarTodoViewAllTitle,
      @NonNull LinearLayout timelineContainer, @NonNull LinearLayout viewNoTodoItems) {
    this.rootView = rootView;
    this.adminBottom = adminBottom;
    this.chevron = chevron;
    this.contentScrollView = contentScrollView;
    this.progress = progress;
    this.radarSwipeRefresh = radarSwipeRefresh;
    this.radarTodoRecyclerView = radarTodoRecyclerView;
    this.radarTodoTitleTextView = radarTodoTitleTextView;
    this.radarTodoViewAllCount = radarTodoViewAllCount;
    this.radarTodoViewAllLayout = radarTodoViewAllLayout;
    this.radarTodoViewAllTitle = radarTodoViewAllTitle;
    this.timelineContainer = timelineContainer;
    this.viewNoTodoItems = viewNoTodoItems;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRadarTodolistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRadarTodolistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater take layout params from it;
    // attachToParent true needs a non-null parent, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_radar_todolist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRadarTodolistBinding bind(@NonNull View rootView) {
    int id;
    // The order of the lookups decides which id is reported when several are absent: with both
    // chevron and timeline_container missing, the break happens at chevron, so only R.id.chevron
    // is named.
    missingId: {
      id = R.id.admin_bottom;
      // findViewById searches the root and all its descendants, so a match anywhere in the tree
      // counts; if an id repeats, the first match in depth-first order is taken.
      Barrier adminBottom = rootView.findViewById(id);
      if (adminBottom == null) {
        break missingId;
      }

      id = R.id.chevron;
      ImageView chevron = rootView.findViewById(id);
      if (chevron == null) {
        break missingId;
      }

      id = R.id.content_scroll_view;
      ScrollView contentScrollView = rootView.findViewById(id);
      if (contentScrollView == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressGears progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.radar_swipe_refresh;
      SwipeRefreshLayout radarSwipeRefresh = rootView.findViewById(id);
      if (radarSwipeRefresh == null) {
        break missingId;
      }

      id = R.id.radar_todo_recycler_view;
      RecyclerView radarTodoRecyclerView = rootView.findViewById(id);
      if (radarTodoRecyclerView == null) {
        break missingId;
      }

      id = R.id.radar_todo_title_text_view;
      TextView radarTodoTitleTextView = rootView.findViewById(id);
      if (radarTodoTitleTextView == null) {
        break missingId;
      }

      id = R.id.radar_todo_view_all_count;
      TextView radarTodoViewAllCount = rootView.findViewById(id);
      if (radarTodoViewAllCount == null) {
        break missingId;
      }

      id = R.id.radar_todo_view_all_layout;
      // The result is assigned to a ConstraintLayout, so a view of another type under this id
      // fails here with a ClassCastException, not with the missing-id error.
      ConstraintLayout radarTodoViewAllLayout = rootView.findViewById(id);
      if (radarTodoViewAllLayout == null) {
        break missingId;
      }

      id = R.id.radar_todo_view_all_title;
      TextView radarTodoViewAllTitle = rootView.findViewById(id);
      if (radarTodoViewAllTitle == null) {
        break missingId;
      }

      id = R.id.timeline_container;
      LinearLayout timelineContainer = rootView.findViewById(id);
      if (timelineContainer == null) {
        break missingId;
      }

      id = R.id.view_no_todo_items;
      LinearLayout viewNoTodoItems = rootView.findViewById(id);
      if (viewNoTodoItems == null) {
        break missingId;
      }

      // Reached only after every lookup returned non-null, so a partly filled binding is never
      // returned.
      return new FragmentRadarTodolistBinding((ConstraintLayout) rootView, adminBottom, chevron,
          contentScrollView, progress, radarSwipeRefresh, radarTodoRecyclerView,
          radarTodoTitleTextView, radarTodoViewAllCount, radarTodoViewAllLayout,
          radarTodoViewAllTitle, timelineContainer, viewNoTodoItems);
    }
    // id still holds the failed lookup's value, which is turned into its full resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
