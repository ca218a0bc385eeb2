/*
 * Holds the badge and title text views of the badged_tab_view layout under a ConstraintLayout
 * root. Instances come only from bind, called either directly or after one of the inflate
 * overloads creates the tree. bind throws a NullPointerException naming the first of the two IDs
 * it cannot find.
 */
package com.valvara.internal.featurebanking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.featurebanking.R;

public final class BadgedTabViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView badge;

  @NonNull
  public final TextView tabTitle;

  private BadgedTabViewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView badge,
      @NonNull TextView tabTitle) {
    this.rootView = rootView;
    this.badge = badge;
    this.tabTitle = tabTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BadgedTabViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BadgedTabViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, the root is appended as the parent's last child, and a null
    // parent in that case fails at addView.
    View root = inflater.inflate(R.layout.badged_tab_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BadgedTabViewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up ID so a missing view can be reported by name.
    int id;
    // The lookup for badge runs first, so if both views are absent the message names badge and
    // tab_title is never searched.
    missingId: {
      id = R.id.badge;
      TextView badge = rootView.findViewById(id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.tab_title;
      TextView tabTitle = rootView.findViewById(id);
      if (tabTitle == null) {
        break missingId;
      }

      // Both views were found, so the only remaining failure is the root cast, if the layout's
      // root is not a ConstraintLayout.
      return new BadgedTabViewBinding((ConstraintLayout) rootView, badge, tabTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
