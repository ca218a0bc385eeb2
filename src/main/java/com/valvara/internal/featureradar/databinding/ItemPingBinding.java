/*
 * Binds the item_ping layout. Under its ConstraintLayout root, bind resolves eight required views:
 * circle, detail_chevron, guide, ping_content, ping_date, ping_header_content, timeline_date and
 * top_line. Lookups stop at the first missing id, and the exception names it; otherwise the
 * private constructor stores all eight in final fields.
 */
package com.valvara.internal.featureradar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.featureradar.R;

public final class ItemPingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView circle;

  @NonNull
  public final AppCompatImageView detailChevron;

  /**
   * A Guideline is an invisible helper that other views constrain against; changing its position
   * from code moves those views.
   */
  @NonNull
  public final Guideline guide;

  @NonNull
  public final LinearLayout pingContent;

  /**
   * Typed as AppCompatTextView, so a view under ping_date that is not one fails with a
   * ClassCastException at lookup.
   */
  @NonNull
  public final AppCompatTextView pingDate;

  @NonNull
  public final FrameLayout pingHeaderContent;

  @NonNull
  public final TextView timelineDate;

  /**
   * Typed as plain View, so a view of any class under top_line satisfies the lookup.
   */
  @NonNull
  public final View topLine;

  private ItemPingBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView circle,
      @NonNull AppCompatImageView detailChevron, @NonNull Guideline guide,
      @NonNull LinearLayout pingContent, @NonNull AppCompatTextView pingDate,
      @NonNull FrameLayout pingHeaderContent, @NonNull TextView timelineDate,
      @NonNull View topLine) {
    this.rootView = rootView;
    this.circle = circle;
    this.detailChevron = detailChevron;
    this.guide = guide;
    this.pingContent = pingContent;
    this.pingDate = pingDate;
    this.pingHeaderContent = pingHeaderContent;
    this.timelineDate = timelineDate;
    this.topLine = topLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_ping, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPingBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in this fixed order: if guide and timeline_date are both absent, the break
    // comes at guide, so R.id.guide is the one reported.
    missingId: {
      id = R.id.circle;
      ImageView circle = rootView.findViewById(id);
      if (circle == null) {
        break missingId;
      }

      id = R.id.detail_chevron;
      AppCompatImageView detailChevron = rootView.findViewById(id);
      if (detailChevron == null) {
        break missingId;
      }

      id = R.id.guide;
      Guideline guide = rootView.findViewById(id);
      if (guide == null) {
        break missingId;
      }

      id = R.id.ping_content;
      LinearLayout pingContent = rootView.findViewById(id);
      if (pingContent == null) {
        break missingId;
      }

      id = R.id.ping_date;
      AppCompatTextView pingDate = rootView.findViewById(id);
      if (pingDate == null) {
        break missingId;
      }

      id = R.id.ping_header_content;
      FrameLayout pingHeaderContent = rootView.findViewById(id);
      if (pingHeaderContent == null) {
        break missingId;
      }

      id = R.id.timeline_date;
      TextView timelineDate = rootView.findViewById(id);
      if (timelineDate == null) {
        break missingId;
      }

      id = R.id.top_line;
      View topLine = rootView.findViewById(id);
      if (topLine == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null.
      return new ItemPingBinding((ConstraintLayout) rootView, circle, detailChevron, guide,
          pingContent, pingDate, pingHeaderContent, timelineDate, topLine);
    }
    // getResourceName turns the id into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
