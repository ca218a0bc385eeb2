/*
 * Wraps the item_expense layout: a ConstraintLayout root whose barrier, amount, category, date and
 * description text views, and attachment and locked icons are exposed by bind as final fields.
 * inflate inflates the layout unattached, adds it to the parent on request and calls bind. bind
 * checks each id in turn and builds the instance only when all seven views exist. A missing one
 * raises a NullPointerException with its resource name.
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

public final class ItemExpenseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Uses the same id name, amount_start, as item_bill. Lookups search only this root's tree, so
   * the two layouts do not clash.
   */
  @NonNull
  public final Barrier amountStart;

  @NonNull
  public final AppCompatTextView expenseAmount;

  @NonNull
  public final ImageView expenseAttachmentIcon;

  @NonNull
  public final AppCompatTextView expenseCategory;

  @NonNull
  public final AppCompatTextView expenseDate;

  @NonNull
  public final AppCompatTextView expenseDescription;

  @NonNull
  public final ImageView expenseLockedIcon;

  /**
   * Private, so no instance exists with a null field.
   */
  private ItemExpenseBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier amountStart,
      @NonNull AppCompatTextView expenseAmount, @NonNull ImageView expenseAttachmentIcon,
      @NonNull AppCompatTextView expenseCategory, @NonNull AppCompatTextView expenseDate,
      @NonNull AppCompatTextView expenseDescription, @NonNull ImageView expenseLockedIcon) {
    this.rootView = rootView;
    this.amountStart = amountStart;
    this.expenseAmount = expenseAmount;
    this.expenseAttachmentIcon = expenseAttachmentIcon;
    this.expenseCategory = expenseCategory;
    this.expenseDate = expenseDate;
    this.expenseDescription = expenseDescription;
    this.expenseLockedIcon = expenseLockedIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExpenseBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout parameters from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExpenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the call returns the item root rather than the parent.
    View root = inflater.inflate(R.layout.item_expense, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExpenseBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // Each id is set before its lookup, so after a break it names the absent view, and the first
    // miss ends the search.
    missingId: {
      id = R.id.amount_start;
      Barrier amountStart = rootView.findViewById(id);
      if (amountStart == null) {
        break missingId;
      }

      id = R.id.expense_amount;
      AppCompatTextView expenseAmount = rootView.findViewById(id);
      if (expenseAmount == null) {
        break missingId;
      }

      id = R.id.expense_attachment_icon;
      ImageView expenseAttachmentIcon = rootView.findViewById(id);
      if (expenseAttachmentIcon == null) {
        break missingId;
      }

      id = R.id.expense_category;
      AppCompatTextView expenseCategory = rootView.findViewById(id);
      if (expenseCategory == null) {
        break missingId;
      }

      id = R.id.expense_date;
      AppCompatTextView expenseDate = rootView.findViewById(id);
      if (expenseDate == null) {
        break missingId;
      }

      id = R.id.expense_description;
      AppCompatTextView expenseDescription = rootView.findViewById(id);
      if (expenseDescription == null) {
        break missingId;
      }

      id = R.id.expense_locked_icon;
      ImageView expenseLockedIcon = rootView.findViewById(id);
      if (expenseLockedIcon == null) {
        break missingId;
      }

      // The root cast runs only here, and a root that is not a ConstraintLayout throws
      // ClassCastException.
      return new ItemExpenseBinding((ConstraintLayout) rootView, amountStart, expenseAmount,
          expenseAttachmentIcon, expenseCategory, expenseDate, expenseDescription, expenseLockedIcon);
    }
    // Example: with expense_date absent, id holds R.id.expense_date, and the message ends with a
    // name of the form package:id/expense_date.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
