/*
 * Binds the attachment form field, which holds title, paperclip, thumbnail, file icon and
 * filename, delete action and footer views. It also binds the ConstraintLayout groups and barrier
 * that arrange these views. inflate places the layout's views directly inside a caller-supplied
 * parent and then binds that parent, so the binding's root is the caller's container, not a view
 * from the layout. bind looks up the twelve child IDs in a fixed order. It throws a
 * NullPointerException naming the first one that is absent, so a binding exists only when every
 * view was found.
 */
package com.valvara.internal.libform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.libform.R;

/**
 * A view binding for {@link R.layout#view_form_attachment} layout file.
 */
public final class ViewFormAttachmentBinding implements ViewBinding {
  /**
   * Holds whatever view was passed to bind; after inflate this is the parent container, so getRoot
   * returns the caller's own view.
   */
  @NonNull
  private final View rootView;

  /**
   * A ConstraintLayout Group; setting its visibility applies to every view it references, so the
   * views it covers can be shown or hidden together.
   */
  @NonNull
  public final Group addAttachmentGroup;

  @NonNull
  public final TextView addAttachmentTitle;

  /**
   * A ConstraintLayout Barrier is a helper whose position follows the referenced views; it is
   * bound so its settings can be read or changed.
   */
  @NonNull
  public final Barrier attachmentBarrier;

  @NonNull
  public final TextView attachmentDeleteAction;

  @NonNull
  public final Group attachmentFileDescriptionGroup;

  @NonNull
  public final ImageView attachmentFileIcon;

  @NonNull
  public final TextView attachmentFilename;

  @NonNull
  public final Group attachmentImageThumbnailGroup;

  @NonNull
  public final ImageView attachmentPaperclip;

  @NonNull
  public final ImageView attachmentThumbnail;

  @NonNull
  public final TextView attachmentTitle;

  @NonNull
  public final AppCompatTextView formFooter;

  private ViewFormAttachmentBinding(@NonNull View rootView, @NonNull Group addAttachmentGroup,
      @NonNull TextView addAttachmentTitle, @NonNull Barrier attachmentBarrier,
      @NonNull TextView attachmentDeleteAction,
      @NonNull Group attachmentFileDescriptionGroup, @NonNull ImageView attachmentFileIcon,
      @NonNull TextView attachmentFilename, @NonNull Group attachmentImageThumbnailGroup,
      @NonNull ImageView attachmentPaperclip, @NonNull ImageView attachmentThumbnail,
      @NonNull TextView attachmentTitle, @NonNull AppCompatTextView formFooter) {
    this.rootView = rootView;
    this.addAttachmentGroup = addAttachmentGroup;
    this.addAttachmentTitle = addAttachmentTitle;
    this.attachmentBarrier = attachmentBarrier;
    this.attachmentDeleteAction = attachmentDeleteAction;
    this.attachmentFileDescriptionGroup = attachmentFileDescriptionGroup;
    this.attachmentFileIcon = attachmentFileIcon;
    this.attachmentFilename = attachmentFilename;
    this.attachmentImageThumbnailGroup = attachmentImageThumbnailGroup;
    this.attachmentPaperclip = attachmentPaperclip;
    this.attachmentThumbnail = attachmentThumbnail;
    this.attachmentTitle = attachmentTitle;
    this.formFooter = formFooter;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFormAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects null up front with the argument name, instead of failing later inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null root attaches the inflated views to parent, so they
    // become its children and no separate root is returned for binding.
    inflater.inflate(R.layout.view_form_attachment, parent);
    // Binding parent means every lookup searches the whole parent subtree; with duplicate IDs,
    // findViewById returns the first match in its traversal.
    return bind(parent);
  }

  @NonNull
  public static ViewFormAttachmentBinding bind(@NonNull View rootView) {
    // Each lookup sets id before its null check, so a break leaves id holding the missing view's
    // ID. For example, if the first three views are found but attachment_delete_action is absent,
    // id equals R.id.attachment_delete_action when the block is left.
    int id;
    missingId: {
      id = R.id.add_attachment_group;
      // findViewById is generic, so a view with a matching ID but a different class fails with
      // ClassCastException here and never reaches the null check.
      Group addAttachmentGroup = rootView.findViewById(id);
      if (addAttachmentGroup == null) {
        break missingId;
      }

      id = R.id.add_attachment_title;
      TextView addAttachmentTitle = rootView.findViewById(id);
      if (addAttachmentTitle == null) {
        break missingId;
      }

      id = R.id.attachment_barrier;
      Barrier attachmentBarrier = rootView.findViewById(id);
      if (attachmentBarrier == null) {
        break missingId;
      }

      id = R.id.attachment_delete_action;
      TextView attachmentDeleteAction = rootView.findViewById(id);
      if (attachmentDeleteAction == null) {
        break missingId;
      }

      id = R.id.attachment_file_description_group;
      Group attachmentFileDescriptionGroup = rootView.findViewById(id);
      if (attachmentFileDescriptionGroup == null) {
        break missingId;
      }

      id = R.id.attachment_file_icon;
      ImageView attachmentFileIcon = rootView.findViewById(id);
      if (attachmentFileIcon == null) {
        break missingId;
      }

      id = R.id.attachment_filename;
      TextView attachmentFilename = rootView.findViewById(id);
      if (attachmentFilename == null) {
        break missingId;
      }

      id = R.id.attachment_image_thumbnail_group;
      Group attachmentImageThumbnailGroup = rootView.findViewById(id);
      if (attachmentImageThumbnailGroup == null) {
        break missingId;
      }

      id = R.id.attachment_paperclip;
      ImageView attachmentPaperclip = rootView.findViewById(id);
      if (attachmentPaperclip == null) {
        break missingId;
      }

      id = R.id.attachment_thumbnail;
      ImageView attachmentThumbnail = rootView.findViewById(id);
      if (attachmentThumbnail == null) {
        break missingId;
      }

      id = R.id.attachment_title;
      TextView attachmentTitle = rootView.findViewById(id);
      if (attachmentTitle == null) {
        break missingId;
      }

      id = R.id.form_footer;
      AppCompatTextView formFooter = rootView.findViewById(id);
      if (formFooter == null) {
        break missingId;
      }

      // Reached only when all twelve lookups found a view; rootView is passed without a cast, so
      // any View type is accepted as the root.
      return new ViewFormAttachmentBinding(rootView, addAttachmentGroup, addAttachmentTitle,
          attachmentBarrier, attachmentDeleteAction, attachmentFileDescriptionGroup,
          attachmentFileIcon, attachmentFilename, attachmentImageThumbnailGroup, attachmentPaperclip,
          attachmentThumbnail, attachmentTitle, formFooter);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its full resource
    // name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
