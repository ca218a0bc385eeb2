/*
 * Binds the item_period layout, whose root is a CardView holding five AppCompatTextViews, an
 * ImageView, and two ConstraintLayout helpers, a Barrier and a Group. bind finds all eight
 * children by id, stops at the first missing one with a NullPointerException naming it, and then
 * casts the root to CardView. The binding's views are final, so a recycled item view keeps one
 * binding whose fields stay valid.
 */
package com.valvara.internal.navdrawer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.navdrawer.R;

public final class ItemPeriodBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * A Barrier takes its position from the outermost edge of the views it references, so views
   * constrained to it move with them. It draws nothing, but it must still be present for bind to
   * succeed.
   */
  @NonNull
  public final Barrier nameBarrier;

  @NonNull
  public final AppCompatTextView periodEffectiveDate;

  @NonNull
  public final AppCompatTextView periodName;

  @NonNull
  public final AppCompatTextView periodRates;

  /**
   * Setting this Group's visibility sets the visibility of every view it references, so callers
   * can toggle those views as a unit through this one field.
   */
  @NonNull
  public final Group periodSecondGroup;

  @NonNull
  public final AppCompatTextView periodSecondName;

  @NonNull
  public final AppCompatTextView periodSecondRates;

  @NonNull
  public final ImageView salesTaxLockedIcon;

  private ItemPeriodBinding(@NonNull CardView rootView, @NonNull Barrier nameBarrier,
      @NonNull AppCompatTextView periodEffectiveDate, @NonNull AppCompatTextView periodName,
      @NonNull AppCompatTextView periodRates, @NonNull Group periodSecondGroup,
      @NonNull AppCompatTextView periodSecondName, @NonNull AppCompatTextView periodSecondRates,
      @NonNull ImageView salesTaxLockedIcon) {
    this.rootView = rootView;
    this.nameBarrier = nameBarrier;
    this.periodEffectiveDate = periodEffectiveDate;
    this.periodName = periodName;
    this.periodRates = periodRates;
    this.periodSecondGroup = periodSecondGroup;
    this.periodSecondName = periodSecondName;
    this.periodSecondRates = periodSecondRates;
    this.salesTaxLockedIcon = salesTaxLockedIcon;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPeriodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPeriodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_period, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPeriodBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Eight lookups run in field order. A break leaves id at the failing one, for example
    // R.id.period_second_group if the group is absent, even though it is a helper rather than a
    // visible widget.
    missingId: {
      id = R.id.name_barrier;
      Barrier nameBarrier = rootView.findViewById(id);
      if (nameBarrier == null) {
        break missingId;
      }

      id = R.id.period_effective_date;
      AppCompatTextView periodEffectiveDate = rootView.findViewById(id);
      if (periodEffectiveDate == null) {
        break missingId;
      }

      id = R.id.period_name;
      AppCompatTextView periodName = rootView.findViewById(id);
      if (periodName == null) {
        break missingId;
      }

      id = R.id.period_rates;
      AppCompatTextView periodRates = rootView.findViewById(id);
      if (periodRates == null) {
        break missingId;
      }

      id = R.id.period_second_group;
      Group periodSecondGroup = rootView.findViewById(id);
      if (periodSecondGroup == null) {
        break missingId;
      }

      id = R.id.period_second_name;
      AppCompatTextView periodSecondName = rootView.findViewById(id);
      if (periodSecondName == null) {
        break missingId;
      }

      id = R.id.period_second_rates;
      AppCompatTextView periodSecondRates = rootView.findViewById(id);
      if (periodSecondRates == null) {
        break missingId;
      }

      id = R.id.sales_tax_locked_icon;
      ImageView salesTaxLockedIcon = rootView.findViewById(id);
      if (salesTaxLockedIcon == null) {
        break missingId;
      }

      // rootView is cast to CardView only after every child is found, so a wrong root type throws
      // ClassCastException rather than the missing-view error.
      return new ItemPeriodBinding((CardView) rootView, nameBarrier, periodEffectiveDate,
          periodName, periodRates, periodSecondGroup, periodSecondName, periodSecondRates,
          salesTaxLockedIcon);
    }
    // The resource name is looked up only when a view is missing, so the success path never
    // touches Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
