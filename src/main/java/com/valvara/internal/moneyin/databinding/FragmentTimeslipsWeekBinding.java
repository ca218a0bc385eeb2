/*
 * Inflates fragment_timeslips_week and binds seven views found by ID: a header container, next and
 * previous image views, a progress indicator, a RecyclerView, and a title and a subtitle text
 * view. Callers obtain the binding either through inflate or by calling bind on a view that has
 * already been inflated. bind resolves the views in a fixed order and stops at the first one that
 * is absent. It then throws with that view's ID, so the binding is never built with a null field.
 */
package com.valvara.internal.moneyin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.moneyin.R;
import com.valvara.internal.view.ProgressGears;

public final class FragmentTimeslipsWeekBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by ID through findViewById, unlike rootView, which is simply the inflated view itself.
   */
  @NonNull
  public final ConstraintLayout headerContainer;

  @NonNull
  public final ImageView imageViewNext;

  @NonNull
  public final ImageView imageViewPrevious;

  @NonNull
  public final ProgressGears progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textViewWeekSubtitle;

  @NonNull
  public final TextView textViewWeekTitle;

  private FragmentTimeslipsWeekBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout headerContainer, @NonNull ImageView imageViewNext,
      @NonNull ImageView imageViewPrevious, @NonNull ProgressGears progressBar,
      @NonNull RecyclerView recyclerView, @NonNull TextView textViewWeekSubtitle,
      @NonNull TextView textViewWeekTitle) {
    this.rootView = rootView;
    this.headerContainer = headerContainer;
    this.imageViewNext = imageViewNext;
    this.imageViewPrevious = imageViewPrevious;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.textViewWeekSubtitle = textViewWeekSubtitle;
    this.textViewWeekTitle = textViewWeekTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTimeslipsWeekBinding inflate(@NonNull LayoutInflater inflater) {
    // The parent is null, so the root's layout_ attributes produce no LayoutParams until a caller
    // attaches the view with its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTimeslipsWeekBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes the inflater return the new root rather than the parent, which bind
    // needs. Attaching is done below instead.
    View root = inflater.inflate(R.layout.fragment_timeslips_week, parent, false);
    if (attachToParent) {
      // Attaching requires a non-null parent; with a null parent this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTimeslipsWeekBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Trace: if only recycler_view is absent, the first four lookups succeed and the fifth breaks
    // out with id set to R.id.recycler_view. The subtitle and title are never searched, and the
    // exception names recycler_view.
    missingId: {
      id = R.id.header_container;
      ConstraintLayout headerContainer = rootView.findViewById(id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.image_view_next;
      ImageView imageViewNext = rootView.findViewById(id);
      if (imageViewNext == null) {
        break missingId;
      }

      id = R.id.image_view_previous;
      ImageView imageViewPrevious = rootView.findViewById(id);
      if (imageViewPrevious == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressGears progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.text_view_week_subtitle;
      TextView textViewWeekSubtitle = rootView.findViewById(id);
      if (textViewWeekSubtitle == null) {
        break missingId;
      }

      id = R.id.text_view_week_title;
      TextView textViewWeekTitle = rootView.findViewById(id);
      if (textViewWeekTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException here, after all the lookups have succeeded.
      return new FragmentTimeslipsWeekBinding((ConstraintLayout) rootView, headerContainer,
          imageViewNext, imageViewPrevious, progressBar, recyclerView, textViewWeekSubtitle,
          textViewWeekTitle);
    }
    // Converts the failing numeric ID into its package:type/name string for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
