/*
 * Binds the collapsable card layout, exposing its header, title, chevron and content container as
 * typed fields, with the card itself as root. Both inflate overloads create the layout detached,
 * add it to a parent only on request, and then hand the new root to bind. bind looks up the four
 * required children in a fixed order and throws, naming the first one it cannot find. It also
 * requires the root view to be a CardView.
 */
package com.valvara.internal.libcommonui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.libcommonui.R;

public final class ViewCollapsableBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView collapsableChevron;

  @NonNull
  public final RelativeLayout collapsableHeader;

  @NonNull
  public final LinearLayout collapsableLayoutContent;

  @NonNull
  public final TextView collapsableTitle;

  private ViewCollapsableBinding(@NonNull CardView rootView, @NonNull ImageView collapsableChevron,
      @NonNull RelativeLayout collapsableHeader, @NonNull LinearLayout collapsableLayoutContent,
      @NonNull TextView collapsableTitle) {
    this.rootView = rootView;
    this.collapsableChevron = collapsableChevron;
    this.collapsableHeader = collapsableHeader;
    this.collapsableLayoutContent = collapsableLayoutContent;
    this.collapsableTitle = collapsableTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCollapsableBinding inflate(@NonNull LayoutInflater inflater) {
    // Standalone inflation with no parent and no attachment, so the caller must add the returned
    // root to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCollapsableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the inflater derive layout params from it. The view
    // is added by hand afterwards only when attachToParent is true, which then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.view_collapsable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCollapsableBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.collapsable_chevron;
      ImageView collapsableChevron = rootView.findViewById(id);
      if (collapsableChevron == null) {
        break missingId;
      }

      id = R.id.collapsable_header;
      RelativeLayout collapsableHeader = rootView.findViewById(id);
      if (collapsableHeader == null) {
        break missingId;
      }

      id = R.id.collapsable_layout_content;
      LinearLayout collapsableLayoutContent = rootView.findViewById(id);
      if (collapsableLayoutContent == null) {
        break missingId;
      }

      id = R.id.collapsable_title;
      TextView collapsableTitle = rootView.findViewById(id);
      if (collapsableTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a CardView, so bind only works
      // on this layout's own root.
      return new ViewCollapsableBinding((CardView) rootView, collapsableChevron,
          collapsableHeader, collapsableLayoutContent, collapsableTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
