/*
 * Shows a paged list of invoices. getItemViewType maps each item to a layout resource ID,
 * onCreateViewHolder inflates that ID directly, and one InvoiceViewHolder class binds both row
 * kinds by checking the item's type. Invoice rows report clicks through clickListener with the
 * item's URL. Binding a Continuation row asks the inherited listener for more items starting at
 * its nextIndex.
 */
package com.valvara.internal.moneyin.invoices

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.valvara.internal.libcommonui.BindableViewHolder
import com.valvara.internal.libcommonui.PagedListAdapter
import com.valvara.internal.logger.FreeAgentLogger
import com.valvara.internal.moneyin.R

class InvoicesAdapter :
    PagedListAdapter<InvoiceViewItem>(),
    FreeAgentLogger
{
    // Read at click time, so it can be set or replaced after rows are bound; while it is null,
    // invoice clicks do nothing.
    var clickListener: InvoiceClickListener? = null

    interface InvoiceClickListener: Listener {
        fun onInvoiceItemClicked(url: String)
    }

    inner class InvoiceViewHolder(itemView: View) : BindableViewHolder<InvoiceViewItem>(itemView) {
        override fun bind(item: InvoiceViewItem) {
            when (item) {
                is InvoiceViewItem.Invoice -> {
                    itemView.findViewById<AppCompatTextView>(R.id.invoice_title).text =
                        item.title.toString(itemView.context)
                    itemView.findViewById<AppCompatTextView>(R.id.invoice_reference).text =
                        item.reference.toString(itemView.context)
                    itemView.findViewById<AppCompatTextView>(R.id.invoice_description).text =
                        item.status.toString(itemView.context)
                    itemView.findViewById<AppCompatTextView>(R.id.invoice_amount).text =
                        item.value.stringValue

                    // statusColour is a colour resource ID, so it is resolved to an actual colour
                    // through the row's context.
                    itemView.findViewById<AppCompatTextView>(R.id.invoice_description)
                        .setTextColor(ContextCompat.getColor(itemView.context, item.statusColour))

                    // Set on every bind so a reused view holder reports the URL of the item it now
                    // shows, not an earlier one.
                    itemView.setOnClickListener { clickListener?.onInvoiceItemClicked(item.url) }
                }

                // As this is a continuation item, we are only concerned with the listener & the
                // next index, so just propagate those up
                is InvoiceViewItem.Continuation -> {
                    this@InvoicesAdapter.debug { "Binding continuation item" }
                    listener?.getMoreItems(item.nextIndex)
                }
            }
        }
    }

    // Only Invoice entries count as data; the Continuation marker does not.
    override fun isDataItem(item: InvoiceViewItem): Boolean =
        when (item) {
            is InvoiceViewItem.Continuation -> false
            else -> true
        }

    @Suppress("ComplexMethod")
    @LayoutRes
    override fun getItemViewType(position: Int): Int = when (getItemAt(position)) {
        is InvoiceViewItem.Invoice -> R.layout.item_invoice
        is InvoiceViewItem.Continuation -> R.layout.more_items
    }

    // viewType is the layout ID returned by getItemViewType, so it can be inflated without a
    // separate mapping.
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BindableViewHolder<InvoiceViewItem> {
        val view = LayoutInflater.from(parent.context)
            .inflate(viewType, parent, false)
        return InvoiceViewHolder(view)
    }
}
