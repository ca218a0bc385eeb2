/*
 * Wraps the view tree of the activity_explanation layout and exposes nine of its child views as
 * final, non-null fields, so callers can reach them without repeated lookups. Either inflate
 * overload creates the tree and hands it to bind. bind can also be called directly on a root that
 * is already inflated. It looks each ID up in a fixed order and builds an instance only when every
 * view exists. The root must be a ConstraintLayout, and getRoot returns it.
 */
package com.valvara.internal.featurebanking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.featurebanking.R;
import com.valvara.internal.view.ProgressGears;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityExplanationBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, whose return type narrows the ViewBinding contract
   * to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final Button buttonSave;

  @NonNull
  public final ScrollView contentScrollView;

  @NonNull
  public final ProgressGears progressBar;

  @NonNull
  public final TextView textViewSubheaderAmount;

  @NonNull
  public final TextView textViewSubheaderDate;

  @NonNull
  public final TextView textViewToolbarSubtitle;

  @NonNull
  public final TextView textViewToolbarTitle;

  @NonNull
  public final Toolbar toolbar;

  private ActivityExplanationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull Button buttonSave,
      @NonNull ScrollView contentScrollView, @NonNull ProgressGears progressBar,
      @NonNull TextView textViewSubheaderAmount, @NonNull TextView textViewSubheaderDate,
      @NonNull TextView textViewToolbarSubtitle, @NonNull TextView textViewToolbarTitle,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.buttonSave = buttonSave;
    this.contentScrollView = contentScrollView;
    this.progressBar = progressBar;
    this.textViewSubheaderAmount = textViewSubheaderAmount;
    this.textViewSubheaderDate = textViewSubheaderDate;
    this.textViewToolbarSubtitle = textViewToolbarSubtitle;
    this.textViewToolbarTitle = textViewToolbarTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExplanationBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the inflater has no parent against which to build the
    // root's layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExplanationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so the root's layout parameters are built for it; attaching is left to
    // addView below. When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_explanation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExplanationBinding bind(@NonNull View rootView) {
    // id holds the last looked-up ID so a missing view can be reported by name.
    int id;
    // Each lookup stores its ID before searching and breaks out of this labeled block on the first
    // null, so the code after the block sees the ID that failed. The label lives in a separate
    // namespace from the String of the same name below.
    missingId: {
      id = R.id.appbar;
      // findViewById searches the root and its descendants, and its result is cast to the local's
      // type. A view that has this ID but a different class therefore throws a ClassCastException
      // instead of breaking out.
      AppBarLayout appbar = rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.button_save;
      Button buttonSave = rootView.findViewById(id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.content_scroll_view;
      ScrollView contentScrollView = rootView.findViewById(id);
      if (contentScrollView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressGears progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.text_view_subheader_amount;
      TextView textViewSubheaderAmount = rootView.findViewById(id);
      if (textViewSubheaderAmount == null) {
        break missingId;
      }

      id = R.id.text_view_subheader_date;
      TextView textViewSubheaderDate = rootView.findViewById(id);
      if (textViewSubheaderDate == null) {
        break missingId;
      }

      id = R.id.text_view_toolbar_subtitle;
      TextView textViewToolbarSubtitle = rootView.findViewById(id);
      if (textViewToolbarSubtitle == null) {
        break missingId;
      }

      id = R.id.text_view_toolbar_title;
      TextView textViewToolbarTitle = rootView.findViewById(id);
      if (textViewToolbarTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed; the cast throws a ClassCastException if the
      // bound root is not a ConstraintLayout.
      return new ActivityExplanationBinding((ConstraintLayout) rootView, appbar, buttonSave,
          contentScrollView, progressBar, textViewSubheaderAmount, textViewSubheaderDate,
          textViewToolbarSubtitle, textViewToolbarTitle, toolbar);
    }
    // For example, if appbar is found but button_save is not, id holds R.id.button_save and the
    // message ends with its full resource name in package:id/button_save form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
