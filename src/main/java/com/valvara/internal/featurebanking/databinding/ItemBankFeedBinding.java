/*
 * Binds one bank feed list row: a logo, a right arrow, bank name, service name and status texts,
 * plus a constraint Barrier. inflate creates the row and passes the root to bind. bind looks up
 * the six children by ID in a fixed sequence and builds the holder only when every one is found;
 * the first absent ID is reported through a NullPointerException. Callers read the children from
 * the public final fields.
 */
package com.valvara.internal.featurebanking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.featurebanking.R;

public final class ItemBankFeedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView bankFeedBankName;

  @NonNull
  public final ImageView bankFeedLogo;

  @NonNull
  public final ImageView bankFeedRightArrow;

  @NonNull
  public final AppCompatTextView bankFeedServiceName;

  @NonNull
  public final AppCompatTextView bankFeedStatus;

  /**
   * A Barrier positions other views and draws no content itself, yet bind still requires it. A row
   * layout without bank_feed_text_end therefore fails to bind.
   */
  @NonNull
  public final Barrier bankFeedTextEnd;

  private ItemBankFeedBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView bankFeedBankName, @NonNull ImageView bankFeedLogo,
      @NonNull ImageView bankFeedRightArrow, @NonNull AppCompatTextView bankFeedServiceName,
      @NonNull AppCompatTextView bankFeedStatus, @NonNull Barrier bankFeedTextEnd) {
    this.rootView = rootView;
    this.bankFeedBankName = bankFeedBankName;
    this.bankFeedLogo = bankFeedLogo;
    this.bankFeedRightArrow = bankFeedRightArrow;
    this.bankFeedServiceName = bankFeedServiceName;
    this.bankFeedStatus = bankFeedStatus;
    this.bankFeedTextEnd = bankFeedTextEnd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBankFeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBankFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to size the root; the explicit addView below keeps the returned view
    // the row root rather than the parent.
    View root = inflater.inflate(R.layout.item_bank_feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBankFeedBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block funnels all six failure cases into one exit. Because id is set just before
    // each lookup, the exit knows which ID failed without a separate flag.
    missingId: {
      id = R.id.bank_feed_bank_name;
      AppCompatTextView bankFeedBankName = rootView.findViewById(id);
      if (bankFeedBankName == null) {
        break missingId;
      }

      id = R.id.bank_feed_logo;
      ImageView bankFeedLogo = rootView.findViewById(id);
      if (bankFeedLogo == null) {
        break missingId;
      }

      id = R.id.bank_feed_right_arrow;
      ImageView bankFeedRightArrow = rootView.findViewById(id);
      if (bankFeedRightArrow == null) {
        break missingId;
      }

      id = R.id.bank_feed_service_name;
      AppCompatTextView bankFeedServiceName = rootView.findViewById(id);
      if (bankFeedServiceName == null) {
        break missingId;
      }

      id = R.id.bank_feed_status;
      AppCompatTextView bankFeedStatus = rootView.findViewById(id);
      if (bankFeedStatus == null) {
        break missingId;
      }

      // This is the last check, so a row missing only its barrier still passes the first five
      // lookups before failing here with the barrier's resource name.
      id = R.id.bank_feed_text_end;
      Barrier bankFeedTextEnd = rootView.findViewById(id);
      if (bankFeedTextEnd == null) {
        break missingId;
      }

      // The root is cast without a check; a root of another type throws ClassCastException rather
      // than the missing-view error.
      return new ItemBankFeedBinding((ConstraintLayout) rootView, bankFeedBankName, bankFeedLogo,
          bankFeedRightArrow, bankFeedServiceName, bankFeedStatus, bankFeedTextEnd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
