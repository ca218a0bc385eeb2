/*
 * Shows bank transactions, date headers and a trailing continuation row in one list.
 * getItemViewType returns a layout resource per item subtype, and onCreateViewHolder inflates it
 * into a single shared holder class. bind then fills that holder's views according to the item's
 * subtype. Taps on transactions and the continuation row coming into view are reported through the
 * optional listener, which can load the next page.
 */
package com.valvara.internal.featurebanking.transactions

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.valvara.internal.featurebanking.R
import com.valvara.internal.featurebanking.model.BankTransactionsListItem
import com.valvara.internal.libcommonui.BindableViewHolder
import com.valvara.internal.libcommonui.DiffListAdapter
import com.valvara.internal.model.common.Currency

class BankTransactionsAdapter : DiffListAdapter<BankTransactionsListItem, BindableViewHolder<BankTransactionsListItem>>() {
    interface Listener {
        fun onItemSelected(currency: Currency, transactionUrl: String, explanationUrl: String)
        fun getMoreItems(nextIndex: Int)
    }

    /**
     * When null, taps and page requests are silently dropped.
     */
    var listener: Listener? = null

    inner class BankTransactionViewHolder(view: View) : BindableViewHolder<BankTransactionsListItem>(view) {
        override fun bind(item: BankTransactionsListItem) {
            when (item) {
                is BankTransactionsListItem.TransactionItem -> {
                    // The item holds a colour resource id, resolved here to a colour int used for
                    // both the title text and the icon tint.
                    val colour = ContextCompat.getColor(itemView.context, item.colour)
                    itemView.findViewById<TextView>(R.id.title_label).text = item.title
                    itemView.findViewById<TextView>(R.id.title_label).setTextColor(colour)
                    itemView.findViewById<TextView>(R.id.currency_label).text = item.amount.stringValue
                    // Both branches set visibility because holders are recycled, so a row without
                    // a subtitle must hide a label left visible by an earlier item.
                    item.subtitle?.let {
                        itemView.findViewById<TextView>(R.id.subtitle_label).visibility = View.VISIBLE
                        itemView.findViewById<TextView>(R.id.subtitle_label).text = it
                    } ?: run {
                        itemView.findViewById<TextView>(R.id.subtitle_label).visibility = View.GONE
                    }

                    itemView.findViewById<ImageView>(R.id.title_icon).setImageResource(item.icon)
                    itemView.findViewById<ImageView>(R.id.title_icon).imageTintList = ColorStateList.valueOf(colour)

                    // Reassigned on every bind so a recycled row reports the item it currently
                    // shows.
                    itemView.setOnClickListener { listener?.onItemSelected(item.amount.currency, item.url, item.explanationUrl) }
                    itemView.findViewById<ImageView>(R.id.attachment_icon).visibility = if (!item.hasAttachment) View.GONE else View.VISIBLE
                }
                is BankTransactionsListItem.DateHeaderItem -> {
                    itemView.findViewById<AppCompatTextView>(R.id.date_label).text = item.title
                }
                is BankTransactionsListItem.Continuation -> {
                    // Reaching the continuation row requests the next page
                    listener?.getMoreItems(item.nextIndex)
                }
            }

        }
    }

    /**
     * Only the continuation placeholder is not treated as a data item.
     */
    override fun isDataItem(item: BankTransactionsListItem) =
            item !is BankTransactionsListItem.Continuation

    /**
     * Uses the layout id itself as the view type, so each subtype maps to exactly one layout.
     */
    override fun getItemViewType(position: Int) = when (val item = getItemAt(position)) {
        is BankTransactionsListItem.TransactionItem -> R.layout.item_bank_transaction
        is BankTransactionsListItem.DateHeaderItem -> R.layout.item_date_header
        is BankTransactionsListItem.Continuation -> R.layout.more_items
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindableViewHolder<BankTransactionsListItem> {
        // viewType is the layout id from getItemViewType, inflated without attaching to the
        // parent.
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return BankTransactionViewHolder(view)
    }
}
