/*
 * Wraps the item_selector_item layout, whose root is itself its only view, a CheckedTextView.
 * getRoot and the selectorItem field therefore return the same object. Both inflate overloads
 * create the view and pass it to bind, which checks it for null and casts it without searching for
 * any children.
 */
package com.valvara.internal.libform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.libform.R;

/**
 * A view binding for {@link R.layout#item_selector_item} layout file.
 */
public final class ItemSelectorItemBinding implements ViewBinding {
  @NonNull
  private final CheckedTextView rootView;

  @NonNull
  public final CheckedTextView selectorItem;

  private ItemSelectorItemBinding(@NonNull CheckedTextView rootView,
      @NonNull CheckedTextView selectorItem) {
    this.rootView = rootView;
    this.selectorItem = selectorItem;
  }

  @NonNull
  @Override
  public CheckedTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectorItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the view is created unattached and without parent-based layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is attached below only when asked for; a true attachToParent with a null parent
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_selector_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectorItemBinding bind(@NonNull View rootView) {
    // Fails at once with the argument name instead of passing a null root into the binding.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is needed; the cast throws ClassCastException if the root is not a
    // CheckedTextView.
    CheckedTextView selectorItem = (CheckedTextView) rootView;

    return new ItemSelectorItemBinding((CheckedTextView) rootView, selectorItem);
  }
}
