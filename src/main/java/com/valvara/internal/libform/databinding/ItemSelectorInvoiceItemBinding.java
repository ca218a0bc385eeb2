/*
 * Gives callers direct references to the title, description, reference and amount text views of
 * the item_selector_invoice_item layout, so they need no repeated lookups. Both inflate overloads
 * build the view tree and pass its root to bind. bind finds each child by ID and stops at the
 * first one that is absent, throwing a NullPointerException that names it. The root must be a
 * ConstraintLayout, and getRoot and the invoiceSelectorItem field return that same object.
 */
package com.valvara.internal.libform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.libform.R;

/**
 * A view binding for {@link R.layout#item_selector_invoice_item} layout file.
 */
public final class ItemSelectorInvoiceItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView invoiceAmount;

  @NonNull
  public final AppCompatTextView invoiceDescription;

  @NonNull
  public final AppCompatTextView invoiceReference;

  @NonNull
  public final ConstraintLayout invoiceSelectorItem;

  @NonNull
  public final AppCompatTextView invoiceTitle;

  private ItemSelectorInvoiceItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView invoiceAmount, @NonNull AppCompatTextView invoiceDescription,
      @NonNull AppCompatTextView invoiceReference,
      @NonNull ConstraintLayout invoiceSelectorItem, @NonNull AppCompatTextView invoiceTitle) {
    this.rootView = rootView;
    this.invoiceAmount = invoiceAmount;
    this.invoiceDescription = invoiceDescription;
    this.invoiceReference = invoiceReference;
    this.invoiceSelectorItem = invoiceSelectorItem;
    this.invoiceTitle = invoiceTitle;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectorInvoiceItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the view stays unattached and the layout parameters declared on
    // its root are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectorInvoiceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the parent only supplies layout parameters and attaching
    // is done below only when asked for; passing true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_selector_invoice_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectorInvoiceItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves id holding the ID that was not
    // found: if invoice_amount and invoice_description are found but invoice_reference is not, id
    // equals R.id.invoice_reference and the message names that view.
    missingId: {
      id = R.id.invoice_amount;
      // findViewById is generic, so a view with this ID but a different class fails with
      // ClassCastException on assignment rather than reaching the null check.
      AppCompatTextView invoiceAmount = rootView.findViewById(id);
      if (invoiceAmount == null) {
        break missingId;
      }

      id = R.id.invoice_description;
      AppCompatTextView invoiceDescription = rootView.findViewById(id);
      if (invoiceDescription == null) {
        break missingId;
      }

      id = R.id.invoice_reference;
      AppCompatTextView invoiceReference = rootView.findViewById(id);
      if (invoiceReference == null) {
        break missingId;
      }

      // The root itself serves as the item container, so no lookup is done; the cast throws
      // ClassCastException if the layout root is not a ConstraintLayout.
      ConstraintLayout invoiceSelectorItem = (ConstraintLayout) rootView;

      id = R.id.invoice_title;
      AppCompatTextView invoiceTitle = rootView.findViewById(id);
      if (invoiceTitle == null) {
        break missingId;
      }

      return new ItemSelectorInvoiceItemBinding((ConstraintLayout) rootView, invoiceAmount,
          invoiceDescription, invoiceReference, invoiceSelectorItem, invoiceTitle);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its full resource
    // name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
