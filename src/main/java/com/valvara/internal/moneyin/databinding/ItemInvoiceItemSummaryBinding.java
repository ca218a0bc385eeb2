/*
 * Gives typed, non-null access to the views of the item_invoice_item_summary layout. That layout
 * has a ConstraintLayout root holding label and amount text pairs for an invoice's totals, plus
 * ConstraintLayout Group and Barrier helpers. Callers either inflate the layout with one of the
 * two inflate overloads or pass an already inflated view to bind. Both routes end in bind, which
 * looks up every required child ID under the root and hands the results to the private
 * constructor. After construction the object holds only final references, so callers read the
 * fields and set text or visibility on those views directly.
 */
package com.valvara.internal.moneyin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.moneyin.R;

public final class ItemInvoiceItemSummaryBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. Callers therefore see the root as a
   * ConstraintLayout, while the ViewBinding interface only promises a View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Barrier draws nothing itself. It takes its position from the edge of the views it
   * references, so other views can be constrained against it.
   */
  @NonNull
  public final Barrier amountBarrier;

  /**
   * A Group lets one setVisibility call show or hide all of the views it references together. The
   * other Group fields here work the same way.
   */
  @NonNull
  public final Group cisGroup;

  @NonNull
  public final Group discountGroup;

  @NonNull
  public final Group dueGroup;

  @NonNull
  public final Group firstSalesTaxGroup;

  @NonNull
  public final TextView firstSummaryNonInclusiveSalesTaxLabel;

  @NonNull
  public final TextView firstSummaryVatAmount;

  @NonNull
  public final TextView firstSummaryVatLabel;

  @NonNull
  public final TextView invoiceSummaryCisDeductionAmount;

  @NonNull
  public final TextView invoiceSummaryCisDeductionLabel;

  @NonNull
  public final TextView invoiceSummaryDiscountAmount;

  @NonNull
  public final TextView invoiceSummaryDiscountLabel;

  @NonNull
  public final TextView invoiceSummaryDueAmount;

  @NonNull
  public final TextView invoiceSummaryDueLabel;

  @NonNull
  public final TextView invoiceSummaryNetTotalAmount;

  @NonNull
  public final TextView invoiceSummaryNetTotalLabel;

  @NonNull
  public final TextView invoiceSummaryPaidAmount;

  @NonNull
  public final TextView invoiceSummaryPaidLabel;

  @NonNull
  public final TextView invoiceSummaryTotalAmount;

  @NonNull
  public final TextView invoiceSummaryTotalLabel;

  @NonNull
  public final Group netAmountGroup;

  @NonNull
  public final Group paidGroup;

  /**
   * The second sales tax fields mirror the first sales tax set field for field: a Group, a VAT
   * label, a VAT amount and a non-inclusive label.
   */
  @NonNull
  public final Group secondSalesTaxGroup;

  @NonNull
  public final TextView secondSummaryNonInclusiveSalesTaxLabel;

  @NonNull
  public final TextView secondSummaryVatAmount;

  @NonNull
  public final TextView secondSummaryVatLabel;

  private ItemInvoiceItemSummaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier amountBarrier, @NonNull Group cisGroup, @NonNull Group discountGroup,
      @NonNull Group dueGroup, @NonNull Group firstSalesTaxGroup,
      @NonNull TextView firstSummaryNonInclusiveSalesTaxLabel,
      @NonNull TextView firstSummaryVatAmount, @NonNull TextView firstSummaryVatLabel,
      @NonNull TextView invoiceSummaryCisDeductionAmount,
      @NonNull TextView invoiceSummaryCisDeductionLabel,
      @NonNull TextView invoiceSummaryDiscountAmount,
      @NonNull TextView invoiceSummaryDiscountLabel, @NonNull TextView invoiceSummaryDueAmount,
      @NonNull TextView invoiceSummaryDueLabel, @NonNull TextView invoiceSummaryNetTotalAmount,
      @NonNull TextView invoiceSummaryNetTotalLabel, @NonNull TextView invoiceSummaryPaidAmount,
      @NonNull TextView invoiceSummaryPaidLabel, @NonNull TextView invoiceSummaryTotalAmount,
      @NonNull TextView invoiceSummaryTotalLabel, @NonNull Group netAmountGroup,
      @NonNull Group paidGroup, @NonNull Group secondSalesTaxGroup,
      @NonNull TextView secondSummaryNonInclusiveSalesTaxLabel,
      @NonNull TextView secondSummaryVatAmount, @NonNull TextView secondSummaryVatLabel) {
    this.rootView = rootView;
    this.amountBarrier = amountBarrier;
    this.cisGroup = cisGroup;
    this.discountGroup = discountGroup;
    this.dueGroup = dueGroup;
    this.firstSalesTaxGroup = firstSalesTaxGroup;
    this.firstSummaryNonInclusiveSalesTaxLabel = firstSummaryNonInclusiveSalesTaxLabel;
    this.firstSummaryVatAmount = firstSummaryVatAmount;
    this.firstSummaryVatLabel = firstSummaryVatLabel;
    this.invoiceSummaryCisDeductionAmount = invoiceSummaryCisDeductionAmount;
    this.invoiceSummaryCisDeductionLabel = invoiceSummaryCisDeductionLabel;
    this.invoiceSummaryDiscountAmount = invoiceSummaryDiscountAmount;
    this.invoiceSummaryDiscountLabel = invoiceSummaryDiscountLabel;
    this.invoiceSummaryDueAmount = invoiceSummaryDueAmount;
    this.invoiceSummaryDueLabel = invoiceSummaryDueLabel;
    this.invoiceSummaryNetTotalAmount = invoiceSummaryNetTotalAmount;
    this.invoiceSummaryNetTotalLabel = invoiceSummaryNetTotalLabel;
    this.invoiceSummaryPaidAmount = invoiceSummaryPaidAmount;
    this.invoiceSummaryPaidLabel = invoiceSummaryPaidLabel;
    this.invoiceSummaryTotalAmount = invoiceSummaryTotalAmount;
    this.invoiceSummaryTotalLabel = invoiceSummaryTotalLabel;
    this.netAmountGroup = netAmountGroup;
    this.paidGroup = paidGroup;
    this.secondSalesTaxGroup = secondSalesTaxGroup;
    this.secondSummaryNonInclusiveSalesTaxLabel = secondSummaryNonInclusiveSalesTaxLabel;
    this.secondSummaryVatAmount = secondSummaryVatAmount;
    this.secondSummaryVatLabel = secondSummaryVatLabel;
  }

  /**
   * Returns the same ConstraintLayout that was passed to bind, narrowed from View by the covariant
   * override.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container. Use the
   * three-argument overload when the view will sit inside a known ViewGroup.
   */
  @NonNull
  public static ItemInvoiceItemSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInvoiceItemSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build suitable layout params for the root.
    // attachToRoot is always false here, so the inflater returns the inflated layout itself rather
    // than the parent. Attaching is left to addView below.
    View root = inflater.inflate(R.layout.item_invoice_item_summary, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate overloads finish through bind, so the ID checks are the same whichever entry
    // point is used.
    return bind(root);
  }

  /**
   * Looks up each required child by ID in a fixed order and throws on the first one that is
   * absent. A layout edit that removes or renames any of these IDs therefore fails here, not later
   * with a null field. findViewById searches the whole subtree, so nesting depth does not matter.
   */
  @NonNull
  public static ItemInvoiceItemSummaryBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every failed lookup break out to one shared error path. After a
    // break, the variable id still holds the ID of the lookup that failed. For example, if
    // discount_group is absent, the block exits after the third lookup with id equal to
    // R.id.discount_group, and the message names that view.
    missingId: {
      id = R.id.amount_barrier;
      Barrier amountBarrier = rootView.findViewById(id);
      if (amountBarrier == null) {
        break missingId;
      }

      id = R.id.cis_group;
      Group cisGroup = rootView.findViewById(id);
      if (cisGroup == null) {
        break missingId;
      }

      id = R.id.discount_group;
      Group discountGroup = rootView.findViewById(id);
      if (discountGroup == null) {
        break missingId;
      }

      id = R.id.due_group;
      Group dueGroup = rootView.findViewById(id);
      if (dueGroup == null) {
        break missingId;
      }

      id = R.id.first_sales_tax_group;
      Group firstSalesTaxGroup = rootView.findViewById(id);
      if (firstSalesTaxGroup == null) {
        break missingId;
      }

      // Group and Barrier lookups are mixed in with the TextView ones. If a view exists under an
      // ID but has a different class, the typed assignment fails with ClassCastException rather
      // than reaching the missing-ID path.
      id = R.id.first_summary_non_inclusive_sales_tax_label;
      TextView firstSummaryNonInclusiveSalesTaxLabel = rootView.findViewById(id);
      if (firstSummaryNonInclusiveSalesTaxLabel == null) {
        break missingId;
      }

      id = R.id.first_summary_vat_amount;
      TextView firstSummaryVatAmount = rootView.findViewById(id);
      if (firstSummaryVatAmount == null) {
        break missingId;
      }

      id = R.id.first_summary_vat_label;
      TextView firstSummaryVatLabel = rootView.findViewById(id);
      if (firstSummaryVatLabel == null) {
        break missingId;
      }

      id = R.id.invoice_summary_cis_deduction_amount;
      TextView invoiceSummaryCisDeductionAmount = rootView.findViewById(id);
      if (invoiceSummaryCisDeductionAmount == null) {
        break missingId;
      }

      id = R.id.invoice_summary_cis_deduction_label;
      TextView invoiceSummaryCisDeductionLabel = rootView.findViewById(id);
      if (invoiceSummaryCisDeductionLabel == null) {
        break missingId;
      }

      id = R.id.invoice_summary_discount_amount;
      TextView invoiceSummaryDiscountAmount = rootView.findViewById(id);
      if (invoiceSummaryDiscountAmount == null) {
        break missingId;
      }

      id = R.id.invoice_summary_discount_label;
      TextView invoiceSummaryDiscountLabel = rootView.findViewById(id);
      if (invoiceSummaryDiscountLabel == null) {
        break missingId;
      }

      id = R.id.invoice_summary_due_amount;
      TextView invoiceSummaryDueAmount = rootView.findViewById(id);
      if (invoiceSummaryDueAmount == null) {
        break missingId;
      }

      id = R.id.invoice_summary_due_label;
      TextView invoiceSummaryDueLabel = rootView.findViewById(id);
      if (invoiceSummaryDueLabel == null) {
        break missingId;
      }

      id = R.id.invoice_summary_net_total_amount;
      TextView invoiceSummaryNetTotalAmount = rootView.findViewById(id);
      if (invoiceSummaryNetTotalAmount == null) {
        break missingId;
      }

      id = R.id.invoice_summary_net_total_label;
      TextView invoiceSummaryNetTotalLabel = rootView.findViewById(id);
      if (invoiceSummaryNetTotalLabel == null) {
        break missingId;
      }

      id = R.id.invoice_summary_paid_amount;
      TextView invoiceSummaryPaidAmount = rootView.findViewById(id);
      if (invoiceSummaryPaidAmount == null) {
        break missingId;
      }

      id = R.id.invoice_summary_paid_label;
      TextView invoiceSummaryPaidLabel = rootView.findViewById(id);
      if (invoiceSummaryPaidLabel == null) {
        break missingId;
      }

      id = R.id.invoice_summary_total_amount;
      TextView invoiceSummaryTotalAmount = rootView.findViewById(id);
      if (invoiceSummaryTotalAmount == null) {
        break missingId;
      }

      id = R.id.invoice_summary_total_label;
      TextView invoiceSummaryTotalLabel = rootView.findViewById(id);
      if (invoiceSummaryTotalLabel == null) {
        break missingId;
      }

      id = R.id.net_amount_group;
      Group netAmountGroup = rootView.findViewById(id);
      if (netAmountGroup == null) {
        break missingId;
      }

      id = R.id.paid_group;
      Group paidGroup = rootView.findViewById(id);
      if (paidGroup == null) {
        break missingId;
      }

      id = R.id.second_sales_tax_group;
      Group secondSalesTaxGroup = rootView.findViewById(id);
      if (secondSalesTaxGroup == null) {
        break missingId;
      }

      id = R.id.second_summary_non_inclusive_sales_tax_label;
      TextView secondSummaryNonInclusiveSalesTaxLabel = rootView.findViewById(id);
      if (secondSummaryNonInclusiveSalesTaxLabel == null) {
        break missingId;
      }

      id = R.id.second_summary_vat_amount;
      TextView secondSummaryVatAmount = rootView.findViewById(id);
      if (secondSummaryVatAmount == null) {
        break missingId;
      }

      id = R.id.second_summary_vat_label;
      TextView secondSummaryVatLabel = rootView.findViewById(id);
      if (secondSummaryVatLabel == null) {
        break missingId;
      }

      // Reached only when all 26 lookups succeeded. The cast requires the view passed in to be a
      // ConstraintLayout; any other root type throws ClassCastException even when every child ID
      // is present.
      return new ItemInvoiceItemSummaryBinding((ConstraintLayout) rootView, amountBarrier, cisGroup,
          discountGroup, dueGroup, firstSalesTaxGroup, firstSummaryNonInclusiveSalesTaxLabel,
          firstSummaryVatAmount, firstSummaryVatLabel, invoiceSummaryCisDeductionAmount,
          invoiceSummaryCisDeductionLabel, invoiceSummaryDiscountAmount,
          invoiceSummaryDiscountLabel, invoiceSummaryDueAmount, invoiceSummaryDueLabel,
          invoiceSummaryNetTotalAmount, invoiceSummaryNetTotalLabel, invoiceSummaryPaidAmount,
          invoiceSummaryPaidLabel, invoiceSummaryTotalAmount, invoiceSummaryTotalLabel,
          netAmountGroup, paidGroup, secondSalesTaxGroup, secondSummaryNonInclusiveSalesTaxLabel,
          secondSummaryVatAmount, secondSummaryVatLabel);
    }
    // Turns the numeric ID into its full resource name, in the package:type/entry form, so the
    // exception message names the missing view readably instead of as a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
