/*
 * Inflates item_empty_day and exposes its single Button as a final field. The inflate path passes
 * the inflated root to bind, which finds the button by ID and casts the root to ConstraintLayout.
 * bind throws if the button is missing instead of returning a binding with a null field.
 */
package com.valvara.internal.moneyin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.moneyin.R;

public final class ItemEmptyDayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button label;

  private ItemEmptyDayBinding(@NonNull ConstraintLayout rootView, @NonNull Button label) {
    this.rootView = rootView;
    this.label = label;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEmptyDayBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no LayoutParams from its layout_ attributes, so a list
    // container or other caller must supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEmptyDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the item's own root for bind. A true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.item_empty_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEmptyDayBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With only one lookup, the only ID that can reach the exception below is R.id.label.
    missingId: {
      id = R.id.label;
      Button label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here.
      return new ItemEmptyDayBinding((ConstraintLayout) rootView, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
