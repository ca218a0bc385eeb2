/*
 * Gives typed access to the views of the add_attachment_bottom_sheet_dialog layout: three buttons,
 * a title and the root. Either inflate overload builds the view tree and passes it to bind. bind
 * looks up each child by id and creates the instance. A caller that already holds an inflated root
 * can call bind directly, and every reference then stays tied to that one tree.
 */
package com.valvara.internal.libform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.libform.R;

public final class AddAttachmentBottomSheetDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button addAttachmentCamera;

  @NonNull
  public final Button addAttachmentFile;

  @NonNull
  public final Button addAttachmentGallery;

  /**
   * bind does not look this up by id; it stores the root itself here, so this is the same object
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout attachDialogLayout;

  @NonNull
  public final TextView attachmentSelectionTitle;

  private AddAttachmentBottomSheetDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button addAttachmentCamera, @NonNull Button addAttachmentFile,
      @NonNull Button addAttachmentGallery, @NonNull ConstraintLayout attachDialogLayout,
      @NonNull TextView attachmentSelectionTitle) {
    this.rootView = rootView;
    this.addAttachmentCamera = addAttachmentCamera;
    this.addAttachmentFile = addAttachmentFile;
    this.addAttachmentGallery = addAttachmentGallery;
    this.attachDialogLayout = attachDialogLayout;
    this.attachmentSelectionTitle = attachmentSelectionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddAttachmentBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the returned root has no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddAttachmentBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout parameters from it, and attaching is left
    // to the next step; parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.add_attachment_bottom_sheet_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddAttachmentBottomSheetDialogBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Lookups run in the order shown, so if both the file button and the title are absent, id
    // still holds add_attachment_file when the block exits.
    missingId: {
      id = R.id.add_attachment_camera;
      Button addAttachmentCamera = rootView.findViewById(id);
      if (addAttachmentCamera == null) {
        break missingId;
      }

      id = R.id.add_attachment_file;
      Button addAttachmentFile = rootView.findViewById(id);
      if (addAttachmentFile == null) {
        break missingId;
      }

      id = R.id.add_attachment_gallery;
      Button addAttachmentGallery = rootView.findViewById(id);
      if (addAttachmentGallery == null) {
        break missingId;
      }

      // Cast without a lookup because this view is the root; a root of any other type throws
      // ClassCastException here instead of the missing-view error.
      ConstraintLayout attachDialogLayout = (ConstraintLayout) rootView;

      id = R.id.attachment_selection_title;
      TextView attachmentSelectionTitle = rootView.findViewById(id);
      if (attachmentSelectionTitle == null) {
        break missingId;
      }

      return new AddAttachmentBottomSheetDialogBinding((ConstraintLayout) rootView,
          addAttachmentCamera, addAttachmentFile, addAttachmentGallery, attachDialogLayout,
          attachmentSelectionTitle);
    }
    // Converts the numeric id into its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
