/*
 * Gives typed access to the views of the item_timeslip layout, whose root is a CardView holding
 * three text labels and two image views. Both inflate overloads feed into bind, which checks all
 * five child IDs in order and then builds the object. bind can also be called directly on a view
 * that was inflated elsewhere.
 */
package com.valvara.internal.moneyin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.moneyin.R;

public final class ItemTimeslipBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView durationLabel;

  @NonNull
  public final ImageView iconTimer;

  @NonNull
  public final ImageView lockedIcon;

  @NonNull
  public final TextView subtitleLabel;

  @NonNull
  public final TextView taskNameLabel;

  /**
   * Private so that only bind, after its null checks, can create instances.
   */
  private ItemTimeslipBinding(@NonNull CardView rootView, @NonNull TextView durationLabel,
      @NonNull ImageView iconTimer, @NonNull ImageView lockedIcon,
      @NonNull TextView subtitleLabel, @NonNull TextView taskNameLabel) {
    this.rootView = rootView;
    this.durationLabel = durationLabel;
    this.iconTimer = iconTimer;
    this.lockedIcon = lockedIcon;
    this.subtitleLabel = subtitleLabel;
    this.taskNameLabel = taskNameLabel;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTimeslipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTimeslipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens through addView below, and it
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_timeslip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTimeslipBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks to the shared throw below with id left at the failing ID. If
    // locked_icon is absent, for example, id equals R.id.locked_icon when the block exits.
    missingId: {
      id = R.id.duration_label;
      TextView durationLabel = rootView.findViewById(id);
      if (durationLabel == null) {
        break missingId;
      }

      id = R.id.icon_timer;
      ImageView iconTimer = rootView.findViewById(id);
      if (iconTimer == null) {
        break missingId;
      }

      id = R.id.locked_icon;
      ImageView lockedIcon = rootView.findViewById(id);
      if (lockedIcon == null) {
        break missingId;
      }

      id = R.id.subtitle_label;
      TextView subtitleLabel = rootView.findViewById(id);
      if (subtitleLabel == null) {
        break missingId;
      }

      id = R.id.task_name_label;
      TextView taskNameLabel = rootView.findViewById(id);
      if (taskNameLabel == null) {
        break missingId;
      }

      // The cast requires the bound view to be a CardView, even when all five children are found.
      return new ItemTimeslipBinding((CardView) rootView, durationLabel, iconTimer, lockedIcon,
          subtitleLabel, taskNameLabel);
    }
    // Resolves the ID to its package:type/entry name for a readable exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
