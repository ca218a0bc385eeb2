/*
 * Binds one bank transaction row, exposing the attachment and title icons, currency, subtitle and
 * title labels, and the ConstraintLayout root. inflate creates the row and defers to bind. bind
 * checks the five child IDs in a fixed order and throws on the first one missing, so callers get
 * either a fully populated holder or an exception.
 */
package com.valvara.internal.featurebanking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.featurebanking.R;

public final class ItemBankTransactionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView attachmentIcon;

  @NonNull
  public final TextView currencyLabel;

  @NonNull
  public final TextView subtitleLabel;

  @NonNull
  public final ImageView titleIcon;

  @NonNull
  public final TextView titleLabel;

  private ItemBankTransactionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView attachmentIcon, @NonNull TextView currencyLabel,
      @NonNull TextView subtitleLabel, @NonNull ImageView titleIcon, @NonNull TextView titleLabel) {
    this.rootView = rootView;
    this.attachmentIcon = attachmentIcon;
    this.currencyLabel = currencyLabel;
    this.subtitleLabel = subtitleLabel;
    this.titleIcon = titleIcon;
    this.titleLabel = titleLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBankTransactionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBankTransactionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so the inflater returns the row root. Attaching is done
    // afterward only when asked, and it throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.item_bank_transaction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBankTransactionBinding bind(@NonNull View rootView) {
    int id;
    // Each failed findViewById breaks out with id holding the failing ID. For example, a row
    // without title_icon passes the attachment, currency and subtitle checks, then exits with id
    // equal to R.id.title_icon.
    missingId: {
      id = R.id.attachment_icon;
      ImageView attachmentIcon = rootView.findViewById(id);
      if (attachmentIcon == null) {
        break missingId;
      }

      id = R.id.currency_label;
      TextView currencyLabel = rootView.findViewById(id);
      if (currencyLabel == null) {
        break missingId;
      }

      id = R.id.subtitle_label;
      TextView subtitleLabel = rootView.findViewById(id);
      if (subtitleLabel == null) {
        break missingId;
      }

      id = R.id.title_icon;
      ImageView titleIcon = rootView.findViewById(id);
      if (titleIcon == null) {
        break missingId;
      }

      id = R.id.title_label;
      TextView titleLabel = rootView.findViewById(id);
      if (titleLabel == null) {
        break missingId;
      }

      // Only reachable once all five children are non-null. The root cast assumes a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new ItemBankTransactionBinding((ConstraintLayout) rootView, attachmentIcon,
          currencyLabel, subtitleLabel, titleIcon, titleLabel);
    }
    // Turns the numeric ID into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
