/*
 * Keeps typed references to the ten views of the link-project layout, whose root must be a
 * LinearLayout and which hold two constraint Groups, a Barrier, a click container, icons and
 * labels. Unlike the field bindings, inflate here creates a separate root view and attaches it to
 * a parent only when asked, so the binding's root is the inflated layout itself. bind looks the
 * views up by ID in a fixed order, throws with the resource name of the first one missing, and
 * finally casts the root to LinearLayout. The private constructor is reached only from bind.
 */
package com.valvara.internal.libform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.libform.R;

public final class ViewFormLinkProjectBinding implements ViewBinding {
  /**
   * Typed as LinearLayout so getRoot can return that type; bind produces it by casting the view it
   * was given.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A ConstraintLayout Group; setting its visibility applies to every view it references, so one
   * call can show or hide a whole set of views.
   */
  @NonNull
  public final Group groupLinked;

  @NonNull
  public final Group groupUnlinked;

  @NonNull
  public final TextView linkProjectCaption;

  @NonNull
  public final ConstraintLayout linkProjectClickContainer;

  @NonNull
  public final TextView linkProjectContactLabel;

  @NonNull
  public final ImageView linkProjectIcon;

  @NonNull
  public final TextView linkProjectRebillLabel;

  @NonNull
  public final ImageView linkedProjectIcon;

  /**
   * A ConstraintLayout helper placed against the views it references; the layout must give it an
   * ID, or bind fails like it would for any missing view.
   */
  @NonNull
  public final Barrier linkedProjectIconBarrier;

  @NonNull
  public final TextView linkedProjectStatusLabel;

  private ViewFormLinkProjectBinding(@NonNull LinearLayout rootView, @NonNull Group groupLinked,
      @NonNull Group groupUnlinked, @NonNull TextView linkProjectCaption,
      @NonNull ConstraintLayout linkProjectClickContainer,
      @NonNull TextView linkProjectContactLabel, @NonNull ImageView linkProjectIcon,
      @NonNull TextView linkProjectRebillLabel, @NonNull ImageView linkedProjectIcon,
      @NonNull Barrier linkedProjectIconBarrier, @NonNull TextView linkedProjectStatusLabel) {
    this.rootView = rootView;
    this.groupLinked = groupLinked;
    this.groupUnlinked = groupUnlinked;
    this.linkProjectCaption = linkProjectCaption;
    this.linkProjectClickContainer = linkProjectClickContainer;
    this.linkProjectContactLabel = linkProjectContactLabel;
    this.linkProjectIcon = linkProjectIcon;
    this.linkProjectRebillLabel = linkProjectRebillLabel;
    this.linkedProjectIcon = linkedProjectIcon;
    this.linkedProjectIconBarrier = linkedProjectIconBarrier;
    this.linkedProjectStatusLabel = linkedProjectStatusLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFormLinkProjectBinding inflate(@NonNull LayoutInflater inflater) {
    // The inflated view gets no parent and no parent layout params, and the caller is left to add
    // it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFormLinkProjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent, when given, supplies only the layout params;
    // the returned view is the layout's own root, not parent.
    View root = inflater.inflate(R.layout.view_form_link_project, parent, false);
    // Attaching is done by hand after inflation; if attachToParent is true while parent is null,
    // parent.addView throws NullPointerException after the view has already been inflated.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the new root rather than on parent, so lookups cover only the freshly inflated
    // views, whether or not they were attached.
    return bind(root);
  }

  @NonNull
  public static ViewFormLinkProjectBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID before searching, so a break leaves id at the first view not found;
    // for example, with both groups present but no link_project_caption, the message names
    // link_project_caption and the seven later lookups never run.
    missingId: {
      id = R.id.group_linked;
      // findViewById searches rootView and its descendants; a view with this ID but of another
      // class throws ClassCastException at this assignment rather than being reported as missing.
      Group groupLinked = rootView.findViewById(id);
      if (groupLinked == null) {
        break missingId;
      }

      id = R.id.group_unlinked;
      Group groupUnlinked = rootView.findViewById(id);
      if (groupUnlinked == null) {
        break missingId;
      }

      id = R.id.link_project_caption;
      TextView linkProjectCaption = rootView.findViewById(id);
      if (linkProjectCaption == null) {
        break missingId;
      }

      id = R.id.link_project_click_container;
      // The click container has to be a ConstraintLayout or a subclass of it, or this assignment
      // fails.
      ConstraintLayout linkProjectClickContainer = rootView.findViewById(id);
      if (linkProjectClickContainer == null) {
        break missingId;
      }

      id = R.id.link_project_contact_label;
      TextView linkProjectContactLabel = rootView.findViewById(id);
      if (linkProjectContactLabel == null) {
        break missingId;
      }

      id = R.id.link_project_icon;
      ImageView linkProjectIcon = rootView.findViewById(id);
      if (linkProjectIcon == null) {
        break missingId;
      }

      id = R.id.link_project_rebill_label;
      TextView linkProjectRebillLabel = rootView.findViewById(id);
      if (linkProjectRebillLabel == null) {
        break missingId;
      }

      id = R.id.linked_project_icon;
      ImageView linkedProjectIcon = rootView.findViewById(id);
      if (linkedProjectIcon == null) {
        break missingId;
      }

      id = R.id.linked_project_icon_barrier;
      Barrier linkedProjectIconBarrier = rootView.findViewById(id);
      if (linkedProjectIconBarrier == null) {
        break missingId;
      }

      id = R.id.linked_project_status_label;
      TextView linkedProjectStatusLabel = rootView.findViewById(id);
      if (linkedProjectStatusLabel == null) {
        break missingId;
      }

      // The cast runs only after every lookup has succeeded; a root that is not a LinearLayout
      // throws ClassCastException here, even though all ten child views were found.
      return new ViewFormLinkProjectBinding((LinearLayout) rootView, groupLinked, groupUnlinked,
          linkProjectCaption, linkProjectClickContainer, linkProjectContactLabel, linkProjectIcon,
          linkProjectRebillLabel, linkedProjectIcon, linkedProjectIconBarrier,
          linkedProjectStatusLabel);
    }
    // getResourceName turns the ID left by the failed step into its full package, type and entry
    // name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
