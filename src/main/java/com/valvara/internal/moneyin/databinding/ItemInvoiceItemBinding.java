/*
 * Inflates item_invoice_item and binds a chevron ImageView and title and description text views
 * under a ConstraintLayout root. All inflation flows into bind, which looks the views up in a
 * fixed order. bind throws with the first missing ID, so a returned binding never has a null
 * field.
 */
package com.valvara.internal.moneyin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.moneyin.R;

public final class ItemInvoiceItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView chevron;

  @NonNull
  public final AppCompatTextView invoiceItemDescription;

  @NonNull
  public final AppCompatTextView invoiceItemTitle;

  private ItemInvoiceItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView chevron,
      @NonNull AppCompatTextView invoiceItemDescription,
      @NonNull AppCompatTextView invoiceItemTitle) {
    this.rootView = rootView;
    this.chevron = chevron;
    this.invoiceItemDescription = invoiceItemDescription;
    this.invoiceItemTitle = invoiceItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInvoiceItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent leaves the root without LayoutParams derived from its layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInvoiceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the item root for bind. When attachToParent is
    // true the parent must be non-null, or the next line throws NullPointerException.
    View root = inflater.inflate(R.layout.item_invoice_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInvoiceItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookup order is chevron, then description, then title. A layout missing both the chevron and
    // the title therefore reports only chevron.
    missingId: {
      id = R.id.chevron;
      ImageView chevron = rootView.findViewById(id);
      if (chevron == null) {
        break missingId;
      }

      id = R.id.invoice_item_description;
      AppCompatTextView invoiceItemDescription = rootView.findViewById(id);
      if (invoiceItemDescription == null) {
        break missingId;
      }

      id = R.id.invoice_item_title;
      AppCompatTextView invoiceItemTitle = rootView.findViewById(id);
      if (invoiceItemTitle == null) {
        break missingId;
      }

      // A root of any type other than ConstraintLayout throws ClassCastException here.
      return new ItemInvoiceItemBinding((ConstraintLayout) rootView, chevron,
          invoiceItemDescription, invoiceItemTitle);
    }
    // Turns the first missing numeric ID into its package:type/name string for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
