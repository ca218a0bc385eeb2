/*
 * Binds the list_item_profit_and_loss layout to three text views, currency, subtitle and title,
 * kept as final fields. The inflate overloads inflate the layout and pass it to bind, which finds
 * the three children under the root in that order and throws a NullPointerException with the
 * resource name of the first one not found.
 */
package com.valvara.internal.insights.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.insights.R;

public final class ListItemProfitAndLossBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView currencyLabel;

  @NonNull
  public final TextView subtitleLabel;

  @NonNull
  public final TextView titleLabel;

  private ListItemProfitAndLossBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView currencyLabel, @NonNull TextView subtitleLabel,
      @NonNull TextView titleLabel) {
    this.rootView = rootView;
    this.currencyLabel = currencyLabel;
    this.subtitleLabel = subtitleLabel;
    this.titleLabel = titleLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemProfitAndLossBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has no container to build layout params from, so the root's
    // parent-related layout attributes are not applied at inflation time.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemProfitAndLossBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent but unattached, so the returned view is the layout root that bind
    // casts; attaching afterwards with addView requires a non-null parent.
    View root = inflater.inflate(R.layout.list_item_profit_and_loss, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemProfitAndLossBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.currency_label;
      TextView currencyLabel = (TextView) rootView.findViewById(id);
      if (currencyLabel == null) {
        break missingId;
      }

      id = R.id.subtitle_label;
      TextView subtitleLabel = (TextView) rootView.findViewById(id);
      if (subtitleLabel == null) {
        break missingId;
      }

      id = R.id.title_label;
      TextView titleLabel = (TextView) rootView.findViewById(id);
      if (titleLabel == null) {
        break missingId;
      }

      // The root is cast rather than looked up; a root of another class throws ClassCastException
      // here after all three lookups succeed.
      return new ListItemProfitAndLossBinding((ConstraintLayout) rootView, currencyLabel,
          subtitleLabel, titleLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
