/*
 * Inflates fragment_timeslips, whose root is a CoordinatorLayout, and exposes the root together
 * with its progress indicator, tab layout and ViewPager as final fields. Inflation always passes
 * through bind, which resolves the views in a fixed order. If any view is absent, bind throws with
 * the first missing ID rather than returning a partial binding.
 */
package com.valvara.internal.moneyin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.valvara.internal.moneyin.R;
import com.valvara.internal.view.FATabLayout;
import com.valvara.internal.view.ProgressGears;

public final class FragmentTimeslipsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Not looked up by ID: bind fills it with the root view itself, so coordinator and getRoot()
   * return the same object.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final ProgressGears tsProgressBar;

  @NonNull
  public final FATabLayout tsTabLayout;

  @NonNull
  public final ViewPager tsViewPager;

  private FragmentTimeslipsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinator, @NonNull ProgressGears tsProgressBar,
      @NonNull FATabLayout tsTabLayout, @NonNull ViewPager tsViewPager) {
    this.rootView = rootView;
    this.coordinator = coordinator;
    this.tsProgressBar = tsProgressBar;
    this.tsTabLayout = tsTabLayout;
    this.tsViewPager = tsViewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTimeslipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTimeslipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the inflated root, which bind needs;
    // attaching, when requested, happens on the next lines and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_timeslips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTimeslipsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root is cast rather than searched for, so it needs no ID check; a root of another type
      // fails here with ClassCastException before any lookup runs.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      // Lookups run in this order. For example, if both the tab layout and the ViewPager are
      // absent, the exception names only ts_tab_layout.
      id = R.id.ts_progress_bar;
      ProgressGears tsProgressBar = rootView.findViewById(id);
      if (tsProgressBar == null) {
        break missingId;
      }

      id = R.id.ts_tab_layout;
      FATabLayout tsTabLayout = rootView.findViewById(id);
      if (tsTabLayout == null) {
        break missingId;
      }

      id = R.id.ts_view_pager;
      ViewPager tsViewPager = rootView.findViewById(id);
      if (tsViewPager == null) {
        break missingId;
      }

      return new FragmentTimeslipsBinding((CoordinatorLayout) rootView, coordinator, tsProgressBar,
          tsTabLayout, tsViewPager);
    }
    // The numeric ID is resolved to its package:type/name form, so the message identifies the view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
