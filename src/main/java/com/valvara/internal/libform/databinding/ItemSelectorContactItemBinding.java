/*
 * Gives typed access to the views of the item_selector_contact_item layout: a selection image and
 * two text views under a ConstraintLayout root. inflate creates the tree and passes it to bind.
 * bind finds the three children by id and also exposes the root under a second field.
 */
package com.valvara.internal.libform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.libform.R;

public final class ItemSelectorContactItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView contactIsSelected;

  @NonNull
  public final AppCompatTextView contactName;

  @NonNull
  public final AppCompatTextView contactProjectCount;

  /**
   * Not found by id: bind stores the root here, so this field and getRoot refer to the same view.
   */
  @NonNull
  public final ConstraintLayout contactSelectorItem;

  private ItemSelectorContactItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView contactIsSelected, @NonNull AppCompatTextView contactName,
      @NonNull AppCompatTextView contactProjectCount,
      @NonNull ConstraintLayout contactSelectorItem) {
    this.rootView = rootView;
    this.contactIsSelected = contactIsSelected;
    this.contactName = contactName;
    this.contactProjectCount = contactProjectCount;
    this.contactSelectorItem = contactSelectorItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectorContactItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root has no container layout parameters and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectorContactItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout parameters, and attaching is done below; a true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_selector_contact_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectorContactItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Lookups run contact_is_selected, contact_name, contact_project_count. If the name and the
    // count are both missing, the message names contact_name.
    missingId: {
      id = R.id.contact_is_selected;
      ImageView contactIsSelected = rootView.findViewById(id);
      if (contactIsSelected == null) {
        break missingId;
      }

      id = R.id.contact_name;
      AppCompatTextView contactName = rootView.findViewById(id);
      if (contactName == null) {
        break missingId;
      }

      id = R.id.contact_project_count;
      AppCompatTextView contactProjectCount = rootView.findViewById(id);
      if (contactProjectCount == null) {
        break missingId;
      }

      // The root is cast without an id check; a non-ConstraintLayout root throws
      // ClassCastException, not the missing-view error.
      ConstraintLayout contactSelectorItem = (ConstraintLayout) rootView;

      return new ItemSelectorContactItemBinding((ConstraintLayout) rootView, contactIsSelected,
          contactName, contactProjectCount, contactSelectorItem);
    }
    // Converts the id of the failed lookup into a readable resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
