/*
 * Renders the rows of a chargeable list, made of entry rows and summary rows, and picks a layout
 * for each item variant. getItemViewType returns the layout resource id itself, and
 * onCreateViewHolder inflates that id directly, so the two methods must stay in step. The
 * adapter-level isLocked flag is read while binding entry rows to show or hide their chevron, and
 * changing it rebinds the whole list. Tapping an entry row passes that entry's url to
 * itemClickListener, while summary rows clear their click listener.
 */
package com.valvara.internal.moneyin.chargeable.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import com.valvara.internal.enums.ChargeableItemType
import com.valvara.internal.extension.trimTrailingZeros
import com.valvara.internal.libcommonui.BindableViewHolder
import com.valvara.internal.libcommonui.DiffListAdapter
import com.valvara.internal.moneyin.R
import java.math.BigDecimal
import java.math.RoundingMode

class ChargeableListAdapter :
    DiffListAdapter<ChargeableListViewItem, ChargeableListAdapter.InvoiceItemViewHolder>() {

    /**
     * When true, entry rows hide their chevron. Existing rows only pick this up on rebind.
     */
    var isLocked: Boolean = false
        set(value) {
            field = value
            // Chevron visibility is set only inside populateInvoiceItem, so without a full rebind
            // the rows already on screen would keep their old chevron state.
            notifyDataSetChanged()
        }

    /**
     * Receives the tapped entry's url, which may be null. While this is null, taps on entry rows
     * do nothing.
     */
    var itemClickListener: ((String?) -> Unit)? = null

    /**
     * The when has no else branch, so adding a new ChargeableListViewItem variant fails to compile
     * here until it is given a layout.
     */
    override fun getItemViewType(position: Int): Int =
        when (getItemAt(position)) {
            is ChargeableListViewItem.Item -> R.layout.item_invoice_item
            is ChargeableListViewItem.Summary -> R.layout.item_invoice_item_summary
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InvoiceItemViewHolder {
        // The parent is passed so the layout params resolve, and false leaves attaching the view
        // to the list itself.
        return InvoiceItemViewHolder(
            itemVieW = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        )
    }

    override fun isDataItem(item: ChargeableListViewItem): Boolean = true

    /**
     * Declared inner so that binding can read the adapter's isLocked and itemClickListener. A
     * single holder class serves both layouts, because the view type comes from the same variant
     * check that bind uses.
     */
    inner class InvoiceItemViewHolder(itemVieW: View) : BindableViewHolder<ChargeableListViewItem>(itemVieW) {

        override fun bind(item: ChargeableListViewItem) {
            when (item) {
                is ChargeableListViewItem.Item -> populateInvoiceItem(item)
                is ChargeableListViewItem.Summary -> populateSummary(item)
            }
        }

        private fun populateInvoiceItem(item: ChargeableListViewItem.Item) {
            itemView.findViewById<AppCompatTextView>(R.id.invoice_item_title).text = item.title
            itemView.findViewById<AppCompatTextView>(R.id.invoice_item_description).text = item.description.toString(itemView.context)
            // The listener is replaced on every bind so that a recycled row reports the url of the
            // item it now shows, not an earlier one.
            itemView.setOnClickListener { itemClickListener?.invoke(item.url) }

            // Visibility is set in every branch because recycled rows keep whatever state they had
            // before. COMMENT hides the description, and VAT and all other types show it.
            when (item.type) {
                ChargeableItemType.VAT -> {
                    itemView.findViewById<AppCompatTextView>(R.id.invoice_item_description).visibility = View.VISIBLE
                }
                ChargeableItemType.COMMENT -> {
                    itemView.findViewById<AppCompatTextView>(R.id.invoice_item_description).visibility = View.GONE
                }
                else -> {
                    itemView.findViewById<AppCompatTextView>(R.id.invoice_item_description).visibility = View.VISIBLE
                }
            }

            // INVISIBLE keeps the chevron's space in the layout, so the text does not shift when
            // the list is locked.
            itemView.findViewById<ImageView>(R.id.chevron).visibility = if (isLocked) View.INVISIBLE else View.VISIBLE
        }

        private fun populateSummary(summary: ChargeableListViewItem.Summary) {
            // compareTo is used instead of equals because BigDecimal equals also compares scale.
            // For example, 0.00 equals ZERO is false, but compareTo returns 0, so a zero discount
            // of any scale hides the group.
            if (summary.discount != null && summary.discount.compareTo(BigDecimal.ZERO) != 0) {
                itemView.findViewById<Group>(R.id.discount_group).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.invoice_summary_discount_label).text =
                    itemView.resources.getString(
                        R.string.invoice_items_discount, summary.discount.setScale(3, RoundingMode.HALF_UP).trimTrailingZeros()
                    )
                // If discountTotal is null, the amount text is set to null, and the TextView shows
                // it as empty.
                itemView.findViewById<TextView>(R.id.invoice_summary_discount_amount).text = summary.discountTotal?.absStringValue
            } else {
                itemView.findViewById<Group>(R.id.discount_group).visibility = View.GONE
            }

            // There are three layouts. With itemised and inclusive tax, the tax amounts and net
            // total are shown. With itemised but exclusive tax, only the "plus tax" labels are
            // shown. With tax not itemised, every tax view is hidden.
            if (summary.itemiseSalesTax) {
                if (summary.includeSalesTaxInTotals) {
                    itemView.findViewById<TextView>(R.id.first_summary_non_inclusive_sales_tax_label).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.second_summary_non_inclusive_sales_tax_label).visibility = View.GONE

                    itemView.findViewById<Group>(R.id.first_sales_tax_group).visibility = View.VISIBLE
                    // first() throws when salesTaxNames is empty, so at least one name is required
                    // whenever itemiseSalesTax is true.
                    itemView.findViewById<TextView>(R.id.first_summary_vat_label).text = summary.salesTaxNames.first()
                    itemView.findViewById<TextView>(R.id.first_summary_vat_amount).text = summary.salesTaxTotal.stringValue

                    itemView.findViewById<Group>(R.id.net_amount_group).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.invoice_summary_net_total_amount).text = summary.netTotal.stringValue

                    // A second tax is optional, and getOrNull(1) returns null instead of throwing
                    // when there is only one name.
                    val secondVATType = summary.salesTaxNames.getOrNull(1)
                    if (secondVATType != null) {
                        itemView.findViewById<Group>(R.id.second_sales_tax_group).visibility = View.VISIBLE
                        itemView.findViewById<TextView>(R.id.second_summary_vat_label).text = secondVATType
                        itemView.findViewById<TextView>(R.id.second_summary_vat_amount).text = summary.secondSalesTaxTotal.stringValue
                    } else {
                        itemView.findViewById<Group>(R.id.second_sales_tax_group).visibility = View.GONE
                    }
                } else {
                    // In exclusive mode no tax amounts or net figure are shown, only text labels
                    // naming the taxes that come on top.
                    itemView.findViewById<Group>(R.id.first_sales_tax_group).visibility = View.GONE
                    itemView.findViewById<Group>(R.id.second_sales_tax_group).visibility = View.GONE
                    itemView.findViewById<Group>(R.id.net_amount_group).visibility = View.GONE

                    itemView.findViewById<TextView>(R.id.first_summary_non_inclusive_sales_tax_label).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.first_summary_non_inclusive_sales_tax_label).text =
                        itemView.resources.getString(
                            R.string.plus_sales_tax_format,
                            summary.salesTaxNames.first()
                        )

                    val secondSalesTaxName = summary.salesTaxNames.getOrNull(1)
                    if (secondSalesTaxName != null) {
                        itemView.findViewById<TextView>(R.id.second_summary_non_inclusive_sales_tax_label).visibility = View.VISIBLE
                        itemView.findViewById<TextView>(R.id.second_summary_non_inclusive_sales_tax_label).text =
                            itemView.resources.getString(
                                R.string.plus_sales_tax_format,
                                secondSalesTaxName
                            )
                    } else {
                        itemView.findViewById<TextView>(R.id.second_summary_non_inclusive_sales_tax_label).visibility = View.GONE
                    }
                }
            } else {
                // Every tax view is hidden here, in both modes, so a recycled row cannot show
                // stale tax figures.
                itemView.findViewById<Group>(R.id.first_sales_tax_group).visibility = View.GONE
                itemView.findViewById<Group>(R.id.second_sales_tax_group).visibility = View.GONE
                itemView.findViewById<Group>(R.id.net_amount_group).visibility = View.GONE

                itemView.findViewById<TextView>(R.id.first_summary_non_inclusive_sales_tax_label).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.second_summary_non_inclusive_sales_tax_label).visibility = View.GONE
            }

            itemView.findViewById<TextView>(R.id.invoice_summary_total_label).text =
                itemView.resources.getString(R.string.total_label, summary.grossTotal.currency.jsonValue)
            // The total is the gross figure when tax is included and the net figure otherwise. The
            // label still takes its currency from grossTotal.
            itemView.findViewById<TextView>(R.id.invoice_summary_total_amount).text =
                if (summary.includeSalesTaxInTotals) summary.grossTotal.stringValue else summary.netTotal.stringValue

            if (summary.cisRate != null) {
                itemView.findViewById<Group>(R.id.cis_group).visibility = View.VISIBLE
                // The rate is stored as a fraction and shown as a percent. For example, 0.2 times
                // 100 gives 20.0, and setScale(0) makes that 20. setScale(0) has no rounding mode,
                // so a rate such as 0.125 (giving 12.5) would throw ArithmeticException, which
                // means the rate must be a whole percent.
                itemView.findViewById<TextView>(R.id.invoice_summary_cis_deduction_label).text =
                    itemView.resources.getString(
                        R.string.cis_deduction_label, summary.cisRate.multiply(BigDecimal("100")).setScale(0)
                    )
                itemView.findViewById<TextView>(R.id.invoice_summary_cis_deduction_amount).text =
                    summary.cisDeduction?.stringValue
            } else {
                itemView.findViewById<Group>(R.id.cis_group).visibility = View.GONE
            }
            // The due row appears only when dueTotal is present, and its label takes dueTotal's
            // currency code.
            if (summary.dueTotal != null) {
                itemView.findViewById<Group>(R.id.due_group).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.invoice_summary_due_label).text =
                    itemView.resources.getString(R.string.due_label, summary.dueTotal.currency.jsonValue)
                itemView.findViewById<TextView>(R.id.invoice_summary_due_amount).text = summary.dueTotal.stringValue
            } else {
                itemView.findViewById<Group>(R.id.due_group).visibility = View.GONE
            }
            if (summary.paid != null) {
                itemView.findViewById<Group>(R.id.paid_group).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.invoice_summary_paid_label).text =
                    if (summary.paid.isPositive()) {
                        itemView.resources.getString(R.string.paid_label, summary.paid.currency.jsonValue)
                    } else {
                        itemView.resources.getString(R.string.refund_label)
                    }
                itemView.findViewById<TextView>(R.id.invoice_summary_paid_amount).text = summary.paid.stringValue
            } else {
                itemView.findViewById<Group>(R.id.paid_group).visibility = View.GONE
            }

            // The summary row is not clickable
            itemView.setOnClickListener(null)
        }
    }
}
