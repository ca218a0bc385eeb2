/*
 * Binds the activity_file_preview layout, whose root is a ConstraintLayout, to twelve typed child
 * views. These include an app bar and toolbar, several image and text views, a progress view and
 * two ConstraintLayout Group helpers. The inflate overloads inflate the layout and call bind. bind
 * looks up each child by id in alphabetical order and throws, naming the resource, at the first
 * absent one. The root is cast to ConstraintLayout for the private field that getRoot returns.
 */
package com.valvara.internal.navdrawer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.navdrawer.R;
import com.valvara.internal.view.ProgressGears;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Every field is final and set once by the private constructor; bind is the only caller, and it
 * reaches the constructor only after every lookup has succeeded.
 */
public final class ActivityFilePreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ImageView filePreviewImageView;

  @NonNull
  public final TextView filePreviewItemLockedTextView;

  /**
   * Declared as plain View, so any widget class carrying this id satisfies the lookup without a
   * ClassCastException.
   */
  @NonNull
  public final View filePreviewLockedBackground;

  @NonNull
  public final ImageView filePreviewLockedIcon;

  @NonNull
  public final TextView filePreviewNotAvailableLabel;

  @NonNull
  public final ImageView filePreviewTypeImageView;

  /**
   * Group is a ConstraintLayout helper that applies visibility and elevation to the views it
   * references, so these two fields let callers change several views at once.
   */
  @NonNull
  public final Group groupLockedItem;

  @NonNull
  public final Group groupNoPreview;

  @NonNull
  public final ProgressGears progress;

  @NonNull
  public final TextView titleToolbar;

  @NonNull
  public final Toolbar toolbar;

  private ActivityFilePreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull ImageView filePreviewImageView,
      @NonNull TextView filePreviewItemLockedTextView, @NonNull View filePreviewLockedBackground,
      @NonNull ImageView filePreviewLockedIcon, @NonNull TextView filePreviewNotAvailableLabel,
      @NonNull ImageView filePreviewTypeImageView, @NonNull Group groupLockedItem,
      @NonNull Group groupNoPreview, @NonNull ProgressGears progress,
      @NonNull TextView titleToolbar, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.filePreviewImageView = filePreviewImageView;
    this.filePreviewItemLockedTextView = filePreviewItemLockedTextView;
    this.filePreviewLockedBackground = filePreviewLockedBackground;
    this.filePreviewLockedIcon = filePreviewLockedIcon;
    this.filePreviewNotAvailableLabel = filePreviewNotAvailableLabel;
    this.filePreviewTypeImageView = filePreviewTypeImageView;
    this.groupLockedItem = groupLockedItem;
    this.groupNoPreview = groupNoPreview;
    this.progress = progress;
    this.titleToolbar = titleToolbar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFilePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFilePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false, so the inflater only uses it for layout
    // params; attaching is done by hand below, which requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_file_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFilePreviewBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // A break from any step leaves id set to the lookup that failed; only a full pass reaches the
    // return, so the throw after the block runs only for a missing view.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.file_preview_image_view;
      ImageView filePreviewImageView = rootView.findViewById(id);
      if (filePreviewImageView == null) {
        break missingId;
      }

      id = R.id.file_preview_item_locked_text_view;
      TextView filePreviewItemLockedTextView = rootView.findViewById(id);
      if (filePreviewItemLockedTextView == null) {
        break missingId;
      }

      // Because the target type is View, this lookup can only fail when the id is missing, never
      // through a wrong widget type.
      id = R.id.file_preview_locked_background;
      View filePreviewLockedBackground = rootView.findViewById(id);
      if (filePreviewLockedBackground == null) {
        break missingId;
      }

      id = R.id.file_preview_locked_icon;
      ImageView filePreviewLockedIcon = rootView.findViewById(id);
      if (filePreviewLockedIcon == null) {
        break missingId;
      }

      id = R.id.file_preview_not_available_label;
      TextView filePreviewNotAvailableLabel = rootView.findViewById(id);
      if (filePreviewNotAvailableLabel == null) {
        break missingId;
      }

      id = R.id.file_preview_type_image_view;
      ImageView filePreviewTypeImageView = rootView.findViewById(id);
      if (filePreviewTypeImageView == null) {
        break missingId;
      }

      // Groups are looked up by id like ordinary children, so a Group missing from the layout
      // makes bind throw just like any other missing view.
      id = R.id.group_locked_item;
      Group groupLockedItem = rootView.findViewById(id);
      if (groupLockedItem == null) {
        break missingId;
      }

      id = R.id.group_no_preview;
      Group groupNoPreview = rootView.findViewById(id);
      if (groupNoPreview == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressGears progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.title_toolbar;
      TextView titleToolbar = rootView.findViewById(id);
      if (titleToolbar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast without checking, so a root that is not a ConstraintLayout fails here
      // with ClassCastException even after all twelve children are found.
      return new ActivityFilePreviewBinding((ConstraintLayout) rootView, appbar, filePreviewImageView,
          filePreviewItemLockedTextView, filePreviewLockedBackground, filePreviewLockedIcon,
          filePreviewNotAvailableLabel, filePreviewTypeImageView, groupLockedItem, groupNoPreview,
          progress, titleToolbar, toolbar);
    }
    // Example: if only the toolbar view is absent, the eleven earlier lookups pass, id is
    // R.id.toolbar, and the message ends with that id's package:type/entry name from
    // getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
