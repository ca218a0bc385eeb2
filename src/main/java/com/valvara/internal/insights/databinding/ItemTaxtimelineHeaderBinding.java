/*
 * Binds the item_taxtimeline_header layout to its guideline and header text view. Either inflate
 * overload inflates the layout and ends in bind, which looks up both views under the root,
 * guideline first, and throws a NullPointerException naming the first one absent.
 */
package com.valvara.internal.insights.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.insights.R;

public final class ItemTaxtimelineHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AppCompatTextView taxTimelineHeader;

  private ItemTaxtimelineHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline, @NonNull AppCompatTextView taxTimelineHeader) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.taxTimelineHeader = taxTimelineHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTaxtimelineHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTaxtimelineHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation returns the layout root itself for bind, while parent still supplies
    // layout params; a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.item_taxtimeline_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTaxtimelineHeaderBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // The guideline id name is also used in item_taxtimeline_item; lookups start at this root,
      // so each layout finds its own guideline.
      id = R.id.guideline;
      Guideline guideline = (Guideline) rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.tax_timeline_header;
      AppCompatTextView taxTimelineHeader = (AppCompatTextView) rootView.findViewById(id);
      if (taxTimelineHeader == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws even though both children were
      // found.
      return new ItemTaxtimelineHeaderBinding((ConstraintLayout) rootView, guideline,
          taxTimelineHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
