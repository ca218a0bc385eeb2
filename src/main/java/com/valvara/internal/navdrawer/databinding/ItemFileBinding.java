/*
 * Binds the item_file layout: a ConstraintLayout root with two ImageViews and two TextViews. bind
 * looks the four children up by id in a fixed order and builds the binding only when all four are
 * present; otherwise it throws a NullPointerException naming the first missing one by resource
 * name. inflate just inflates the layout, attaches it if asked, and forwards its root to bind.
 */
package com.valvara.internal.navdrawer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.navdrawer.R;

public final class ItemFileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconContentType;

  @NonNull
  public final ImageView iconLocked;

  @NonNull
  public final TextView textFileDetails;

  @NonNull
  public final TextView textFileName;

  private ItemFileBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconContentType,
      @NonNull ImageView iconLocked, @NonNull TextView textFileDetails,
      @NonNull TextView textFileName) {
    this.rootView = rootView;
    this.iconContentType = iconContentType;
    this.iconLocked = iconLocked;
    this.textFileDetails = textFileDetails;
    this.textFileName = textFileName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params from the parent without
    // adding it. The manual addView follows, and a null parent with attachToParent true throws
    // there.
    View root = inflater.inflate(R.layout.item_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFileBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Lookups run icon_content_type, icon_locked, text_file_details, text_file_name. A break keeps
    // id at the failing step, so with both text views missing the message names text_file_details,
    // the first one reached.
    missingId: {
      id = R.id.icon_content_type;
      ImageView iconContentType = rootView.findViewById(id);
      if (iconContentType == null) {
        break missingId;
      }

      id = R.id.icon_locked;
      ImageView iconLocked = rootView.findViewById(id);
      if (iconLocked == null) {
        break missingId;
      }

      id = R.id.text_file_details;
      TextView textFileDetails = rootView.findViewById(id);
      if (textFileDetails == null) {
        break missingId;
      }

      id = R.id.text_file_name;
      TextView textFileName = rootView.findViewById(id);
      if (textFileName == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException after the
      // lookups have all succeeded.
      return new ItemFileBinding((ConstraintLayout) rootView, iconContentType, iconLocked,
          textFileDetails, textFileName);
    }
    // Converts the numeric id to its resource name only on this failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
