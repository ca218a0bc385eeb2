/*
 * Binds the floating action menu layout, giving typed access to its card and to the container that
 * holds its items. inflate puts the layout's views into a required parent and binds that parent,
 * so the root is the caller's view. bind requires both children and throws, naming the first
 * absent ID.
 */
package com.valvara.internal.libcommonui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.libcommonui.R;

public final class ViewFabMenuBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CardView cardview;

  @NonNull
  public final LinearLayout itemsContainer;

  private ViewFabMenuBinding(@NonNull View rootView, @NonNull CardView cardview,
      @NonNull LinearLayout itemsContainer) {
    this.rootView = rootView;
    this.cardview = cardview;
    this.itemsContainer = itemsContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFabMenuBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejected up front because the views are attached to parent, and parent is then what bind
    // searches.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_fab_menu, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewFabMenuBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.cardview;
      CardView cardview = rootView.findViewById(id);
      if (cardview == null) {
        break missingId;
      }

      // Reached only once the card was found, so a failure here reports the items container's ID.
      id = R.id.items_container;
      LinearLayout itemsContainer = rootView.findViewById(id);
      if (itemsContainer == null) {
        break missingId;
      }

      return new ViewFabMenuBinding((View) rootView, cardview, itemsContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
