/*
 * Binds the item_taxtimeline_item layout to eight views: a circle image, a guideline, five text
 * views and a card. The inflate overloads inflate the layout and end in bind, which looks each
 * view up under the root in declaration order and stops at the first one missing, throwing a
 * NullPointerException that names it. Fields are final and set once in the private constructor, so
 * a binding refers to the views of the single tree it was built from.
 */
package com.valvara.internal.insights.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.insights.R;

public final class ItemTaxtimelineItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView circle;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AppCompatTextView taxTimelineAmount;

  @NonNull
  public final AppCompatTextView taxTimelineDate;

  @NonNull
  public final AppCompatTextView taxTimelineDue;

  @NonNull
  public final AppCompatTextView taxTimelineSubtitle;

  @NonNull
  public final AppCompatTextView taxTimelineTitle;

  @NonNull
  public final CardView timelineCard;

  private ItemTaxtimelineItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView circle,
      @NonNull Guideline guideline, @NonNull AppCompatTextView taxTimelineAmount,
      @NonNull AppCompatTextView taxTimelineDate, @NonNull AppCompatTextView taxTimelineDue,
      @NonNull AppCompatTextView taxTimelineSubtitle, @NonNull AppCompatTextView taxTimelineTitle,
      @NonNull CardView timelineCard) {
    this.rootView = rootView;
    this.circle = circle;
    this.guideline = guideline;
    this.taxTimelineAmount = taxTimelineAmount;
    this.taxTimelineDate = taxTimelineDate;
    this.taxTimelineDue = taxTimelineDue;
    this.taxTimelineSubtitle = taxTimelineSubtitle;
    this.taxTimelineTitle = taxTimelineTitle;
    this.timelineCard = timelineCard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTaxtimelineItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTaxtimelineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return this layout's root instead of parent, so bind gets
    // the tree it expects; attachToParent true calls addView and so needs a non-null parent.
    View root = inflater.inflate(R.layout.item_taxtimeline_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTaxtimelineItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The order matters only for reporting: with several views absent, the earliest in this
    // sequence is named; for example, if both tax_timeline_date and timeline_card are missing,
    // only tax_timeline_date appears in the message.
    missingId: {
      id = R.id.circle;
      ImageView circle = (ImageView) rootView.findViewById(id);
      if (circle == null) {
        break missingId;
      }

      // guideline is the same id name as in item_taxtimeline_header; the search is limited to this
      // root's tree, so the two layouts do not interfere.
      id = R.id.guideline;
      Guideline guideline = (Guideline) rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.tax_timeline_amount;
      AppCompatTextView taxTimelineAmount = (AppCompatTextView) rootView.findViewById(id);
      if (taxTimelineAmount == null) {
        break missingId;
      }

      id = R.id.tax_timeline_date;
      AppCompatTextView taxTimelineDate = (AppCompatTextView) rootView.findViewById(id);
      if (taxTimelineDate == null) {
        break missingId;
      }

      id = R.id.tax_timeline_due;
      AppCompatTextView taxTimelineDue = (AppCompatTextView) rootView.findViewById(id);
      if (taxTimelineDue == null) {
        break missingId;
      }

      id = R.id.tax_timeline_subtitle;
      AppCompatTextView taxTimelineSubtitle = (AppCompatTextView) rootView.findViewById(id);
      if (taxTimelineSubtitle == null) {
        break missingId;
      }

      id = R.id.tax_timeline_title;
      AppCompatTextView taxTimelineTitle = (AppCompatTextView) rootView.findViewById(id);
      if (taxTimelineTitle == null) {
        break missingId;
      }

      id = R.id.timeline_card;
      // The result is cast to CardView; a view with this id of another class throws
      // ClassCastException rather than taking the missing-view path.
      CardView timelineCard = (CardView) rootView.findViewById(id);
      if (timelineCard == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a ConstraintLayout fails only after all
      // eight lookups succeed.
      return new ItemTaxtimelineItemBinding((ConstraintLayout) rootView, circle, guideline,
          taxTimelineAmount, taxTimelineDate, taxTimelineDue, taxTimelineSubtitle, taxTimelineTitle,
          timelineCard);
    }
    // id still holds the value set just before the failed lookup, and getResourceName turns it
    // into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
