/*
 * Inflates item_invoice and binds its amount, description, reference and title text views under a
 * ConstraintLayout root. Each inflate call funnels into bind, which searches for the views in a
 * fixed order. bind returns a binding only when all four are found; otherwise it throws with the
 * first missing ID. A view inflated elsewhere can also be passed straight to bind.
 */
package com.valvara.internal.moneyin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.moneyin.R;

public final class ItemInvoiceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView invoiceAmount;

  @NonNull
  public final AppCompatTextView invoiceDescription;

  @NonNull
  public final AppCompatTextView invoiceReference;

  @NonNull
  public final AppCompatTextView invoiceTitle;

  private ItemInvoiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView invoiceAmount, @NonNull AppCompatTextView invoiceDescription,
      @NonNull AppCompatTextView invoiceReference, @NonNull AppCompatTextView invoiceTitle) {
    this.rootView = rootView;
    this.invoiceAmount = invoiceAmount;
    this.invoiceDescription = invoiceDescription;
    this.invoiceReference = invoiceReference;
    this.invoiceTitle = invoiceTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInvoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes yield no LayoutParams; the caller that
    // attaches the view must set them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInvoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes the inflater return the invoice root itself for bind. Attaching is done
    // afterwards and requires a non-null parent, or it throws NullPointerException.
    View root = inflater.inflate(R.layout.item_invoice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInvoiceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Trace: if invoice_description and invoice_title are both absent, the amount is found, the
    // second lookup breaks out, and the exception names only invoice_description.
    missingId: {
      id = R.id.invoice_amount;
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

      id = R.id.invoice_title;
      AppCompatTextView invoiceTitle = rootView.findViewById(id);
      if (invoiceTitle == null) {
        break missingId;
      }

      // The root is cast without a check, so a non-ConstraintLayout root throws ClassCastException
      // after all lookups have passed.
      return new ItemInvoiceBinding((ConstraintLayout) rootView, invoiceAmount, invoiceDescription,
          invoiceReference, invoiceTitle);
    }
    // Resolves the failing numeric ID to its package:type/name string so the message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
