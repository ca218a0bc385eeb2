/*
 * Binds the item_contact layout: a ConstraintLayout root holding an ImageView named chevron and
 * two AppCompatTextViews for the contact name and projects count. inflate builds the layout and
 * passes its root to bind. bind looks up the three children by id in that order and throws a
 * NullPointerException naming the first one absent, so a binding is constructed only when all
 * three are found.
 */
package com.valvara.internal.navdrawer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.navdrawer.R;

public final class ItemContactBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView chevron;

  @NonNull
  public final AppCompatTextView contactName;

  @NonNull
  public final AppCompatTextView contactProjectsCount;

  private ItemContactBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView chevron,
      @NonNull AppCompatTextView contactName, @NonNull AppCompatTextView contactProjectsCount) {
    this.rootView = rootView;
    this.chevron = chevron;
    this.contactName = contactName;
    this.contactProjectsCount = contactProjectsCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, since attachToRoot stays false. The addView
    // below does the attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContactBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // On success, the return inside the block skips the throw. A break leaves id set to the lookup
    // that failed, for example R.id.contact_name when only the name view is absent.
    missingId: {
      id = R.id.chevron;
      ImageView chevron = rootView.findViewById(id);
      if (chevron == null) {
        break missingId;
      }

      id = R.id.contact_name;
      AppCompatTextView contactName = rootView.findViewById(id);
      if (contactName == null) {
        break missingId;
      }

      id = R.id.contact_projects_count;
      AppCompatTextView contactProjectsCount = rootView.findViewById(id);
      if (contactProjectsCount == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, the type getRoot
      // promises.
      return new ItemContactBinding((ConstraintLayout) rootView, chevron, contactName,
          contactProjectsCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
