/*
 * Binds the fragment_chargeable_list layout, whose root must be a LinearLayout, to one button, one
 * RecyclerView and two TextViews. inflate builds the tree and passes it to bind. bind looks up the
 * four views in order and throws on the first one that is missing. Otherwise it calls the private
 * constructor, which only stores the views, so a returned instance never holds a null view.
 */
package com.valvara.internal.moneyin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.moneyin.R;

/**
 * Created only through bind, because the constructor is private; all view fields are final and
 * non-null once constructed.
 */
public final class FragmentChargeableListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button chargeableAddButton;

  @NonNull
  public final RecyclerView chargeableItemsRecycler;

  @NonNull
  public final TextView chargeableTitle;

  @NonNull
  public final TextView noChargeableItemsLabel;

  private FragmentChargeableListBinding(@NonNull LinearLayout rootView,
      @NonNull Button chargeableAddButton, @NonNull RecyclerView chargeableItemsRecycler,
      @NonNull TextView chargeableTitle, @NonNull TextView noChargeableItemsLabel) {
    this.rootView = rootView;
    this.chargeableAddButton = chargeableAddButton;
    this.chargeableItemsRecycler = chargeableItemsRecycler;
    this.chargeableTitle = chargeableTitle;
    this.noChargeableItemsLabel = noChargeableItemsLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChargeableListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root has no container layout parameters and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChargeableListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes the parent only for layout parameters and attaches the view separately, so root stays
    // the layout's own LinearLayout, which bind then casts.
    View root = inflater.inflate(R.layout.fragment_chargeable_list, parent, false);
    // A true attachToParent with a null parent causes a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChargeableListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The lookups run in this fixed order, so with several views missing, only the first one in
      // the order is named; for example, the button is reported before the recycler.
      id = R.id.chargeable_add_button;
      Button chargeableAddButton = rootView.findViewById(id);
      if (chargeableAddButton == null) {
        break missingId;
      }

      id = R.id.chargeable_items_recycler;
      RecyclerView chargeableItemsRecycler = rootView.findViewById(id);
      if (chargeableItemsRecycler == null) {
        break missingId;
      }

      id = R.id.chargeable_title;
      TextView chargeableTitle = rootView.findViewById(id);
      if (chargeableTitle == null) {
        break missingId;
      }

      id = R.id.no_chargeable_items_label;
      TextView noChargeableItemsLabel = rootView.findViewById(id);
      if (noChargeableItemsLabel == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a LinearLayout; this is checked
      // only after all four lookups.
      return new FragmentChargeableListBinding((LinearLayout) rootView, chargeableAddButton,
          chargeableItemsRecycler, chargeableTitle, noChargeableItemsLabel);
    }
    // Builds the message from the resource name of the last id tried, which is the view whose
    // lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
