/*
 * Binds the acknowledgements layout, a ConstraintLayout root holding one TextView, by the same
 * path: inflate builds the tree, bind finds the text view or throws a NullPointerException naming
 * its ID, and getRoot returns the bound root.
 */
package com.valvara.internal.navdrawer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.navdrawer.R;

public final class ActivityAcknowledgementsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textContainer;

  private ActivityAcknowledgementsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textContainer) {
    this.rootView = rootView;
    this.textContainer = textContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAcknowledgementsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAcknowledgementsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here the parent only supplies LayoutParams, and attaching waits for the check below. That
    // check needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_acknowledgements, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAcknowledgementsBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.text_container;
      TextView textContainer = rootView.findViewById(id);
      if (textContainer == null) {
        break missingId;
      }

      // With a single lookup there is no order to consider, but a root that is not a
      // ConstraintLayout still fails at this cast with ClassCastException.
      return new ActivityAcknowledgementsBinding((ConstraintLayout) rootView, textContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
