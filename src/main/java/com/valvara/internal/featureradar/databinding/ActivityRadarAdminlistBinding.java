/*
 * Binds the admin list screen's layout to typed view references. inflate expands the layout
 * resource and hands its root to bind. bind looks up five required child views by id and passes
 * them to the private constructor, or throws a NullPointerException naming the first id it could
 * not find. Every field is final and set once, so the views held never change for the life of the
 * binding.
 */
package com.valvara.internal.featureradar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.featureradar.R;
import com.valvara.internal.view.ProgressGears;

public final class ActivityRadarAdminlistBinding implements ViewBinding {
  /**
   * The layout's top view, kept private and reached only through getRoot; bind casts it to
   * ConstraintLayout, so a root of another type fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView adminTodoCount;

  @NonNull
  public final ScrollView contentScrollView;

  @NonNull
  public final ProgressGears progress;

  @NonNull
  public final RecyclerView radarAdminRecyclerView;

  @NonNull
  public final SwipeRefreshLayout radarAdminSwipeRefresh;

  private ActivityRadarAdminlistBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView adminTodoCount, @NonNull ScrollView contentScrollView,
      @NonNull ProgressGears progress, @NonNull RecyclerView radarAdminRecyclerView,
      @NonNull SwipeRefreshLayout radarAdminSwipeRefresh) {
    this.rootView = rootView;
    this.adminTodoCount = adminTodoCount;
    this.contentScrollView = contentScrollView;
    this.progress = progress;
    this.radarAdminRecyclerView = radarAdminRecyclerView;
    this.radarAdminSwipeRefresh = radarAdminSwipeRefresh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRadarAdminlistBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRadarAdminlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater take layout params from it, while
    // the adding is left to the step below; when attachToParent is true, parent must be non-null
    // or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_radar_adminlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRadarAdminlistBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break leaves id holding the first missing
    // view: if admin_todo_count and content_scroll_view are found but progress is not, id is
    // R.id.progress when control leaves the block.
    missingId: {
      id = R.id.admin_todo_count;
      TextView adminTodoCount = rootView.findViewById(id);
      if (adminTodoCount == null) {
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

      id = R.id.radar_admin_recycler_view;
      RecyclerView radarAdminRecyclerView = rootView.findViewById(id);
      if (radarAdminRecyclerView == null) {
        break missingId;
      }

      id = R.id.radar_admin_swipe_refresh;
      SwipeRefreshLayout radarAdminSwipeRefresh = rootView.findViewById(id);
      if (radarAdminSwipeRefresh == null) {
        break missingId;
      }

      return new ActivityRadarAdminlistBinding((ConstraintLayout) rootView, adminTodoCount,
          contentScrollView, progress, radarAdminRecyclerView, radarAdminSwipeRefresh);
    }
    // getResourceName returns the full package:type/entry name, so the message reads like "Missing
    // required view with ID: <package>:id/progress".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
