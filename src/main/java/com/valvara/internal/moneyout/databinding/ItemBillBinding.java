/*
 * Wraps the item_bill layout: a ConstraintLayout root holding a barrier, the bill's amount,
 * contact, reference and status text views, and attachment and locked icons. bind looks each one
 * up by id under the root. Only if all seven exist does it create an instance holding them in
 * final fields, and the root is cast only at that point. inflate builds the tree and delegates to
 * bind. A missing view raises a NullPointerException naming its id.
 */
package com.valvara.internal.moneyout.databinding;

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

import com.valvara.internal.moneyout.R;

public final class ItemBillBinding implements ViewBinding {
  /**
   * Returned by getRoot; this layout has no separate coordinator field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Barrier is a ConstraintLayout helper view, and it is found and exposed like any other child.
   */
  @NonNull
  public final Barrier amountStart;

  @NonNull
  public final AppCompatTextView billAmount;

  @NonNull
  public final ImageView billAttachmentIcon;

  @NonNull
  public final AppCompatTextView billContact;

  @NonNull
  public final ImageView billLockedIcon;

  @NonNull
  public final AppCompatTextView billReference;

  @NonNull
  public final AppCompatTextView billStatusDescription;

  private ItemBillBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier amountStart,
      @NonNull AppCompatTextView billAmount, @NonNull ImageView billAttachmentIcon,
      @NonNull AppCompatTextView billContact, @NonNull ImageView billLockedIcon,
      @NonNull AppCompatTextView billReference,
      @NonNull AppCompatTextView billStatusDescription) {
    this.rootView = rootView;
    this.amountStart = amountStart;
    this.billAmount = billAmount;
    this.billAttachmentIcon = billAttachmentIcon;
    this.billContact = billContact;
    this.billLockedIcon = billLockedIcon;
    this.billReference = billReference;
    this.billStatusDescription = billStatusDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBillBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the row root, while passing the parent still gives it layout
    // parameters.
    View root = inflater.inflate(R.layout.item_bill, parent, false);
    // When the root goes into a RecyclerView, attachToParent must be false, since the recycler
    // adds item views itself.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBillBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // Views are checked in declaration order, so when several are missing only the earliest absent
    // one in this order is named.
    missingId: {
      id = R.id.amount_start;
      Barrier amountStart = rootView.findViewById(id);
      if (amountStart == null) {
        break missingId;
      }

      id = R.id.bill_amount;
      AppCompatTextView billAmount = rootView.findViewById(id);
      if (billAmount == null) {
        break missingId;
      }

      id = R.id.bill_attachment_icon;
      ImageView billAttachmentIcon = rootView.findViewById(id);
      if (billAttachmentIcon == null) {
        break missingId;
      }

      id = R.id.bill_contact;
      AppCompatTextView billContact = rootView.findViewById(id);
      if (billContact == null) {
        break missingId;
      }

      id = R.id.bill_locked_icon;
      ImageView billLockedIcon = rootView.findViewById(id);
      if (billLockedIcon == null) {
        break missingId;
      }

      id = R.id.bill_reference;
      AppCompatTextView billReference = rootView.findViewById(id);
      if (billReference == null) {
        break missingId;
      }

      id = R.id.bill_status_description;
      AppCompatTextView billStatusDescription = rootView.findViewById(id);
      if (billStatusDescription == null) {
        break missingId;
      }

      // The root cast happens only here, so a root that is not a ConstraintLayout fails with
      // ClassCastException after every child was found.
      return new ItemBillBinding((ConstraintLayout) rootView, amountStart, billAmount,
          billAttachmentIcon, billContact, billLockedIcon, billReference, billStatusDescription);
    }
    // Example: if bill_locked_icon is absent, id holds R.id.bill_locked_icon, and getResourceName
    // yields a name of the form package:id/bill_locked_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
