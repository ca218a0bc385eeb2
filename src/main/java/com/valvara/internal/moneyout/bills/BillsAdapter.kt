/*
 * Shows bills in a RecyclerView, with an optional Continuation row that stands for more items to
 * load. Each row's view type is the layout resource it inflates, so getItemViewType and
 * onCreateViewHolder must keep to that same mapping. BillViewHolder fills bill rows from a Bill.
 * It reports taps and continuation bindings to the listener, which is how the host opens a bill or
 * loads the next page.
 */
package com.valvara.internal.moneyout.bills

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.valvara.internal.libcommonui.BindableViewHolder
import com.valvara.internal.libcommonui.DiffListAdapter
import com.valvara.internal.logger.FreeAgentLogger
import com.valvara.internal.moneyout.R

class BillsAdapter : DiffListAdapter<BillViewItem, BillsAdapter.BillViewHolder>(), FreeAgentLogger {

    interface Listener {
        fun getMoreItems(nextIndex: Int)
        fun onBillClicked(url: String)
    }

    /**
     * While this is null, bill taps and continuation requests are dropped without error.
     */
    var listener: Listener? = null

    /**
     * Bill rows count as data; the Continuation row is a loading placeholder and does not.
     */
    override fun isDataItem(item: BillViewItem): Boolean {
        return item !is BillViewItem.Continuation
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BillViewHolder {
        val inflater =
            parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // viewType is already a layout id from getItemViewType, for example R.layout.more_items
        // for a Continuation, so it is inflated as is.
        val view = inflater.inflate(viewType, parent, false)
        return BillViewHolder(view)
    }

    override fun getItemViewType(position: Int): Int {
        return when (getItemAt(position)) {
            is BillViewItem.Bill -> R.layout.item_bill
            is BillViewItem.Continuation -> R.layout.more_items
        }
    }

    inner class BillViewHolder(itemView: View) : BindableViewHolder<BillViewItem>(itemView) {
        override fun bind(item: BillViewItem) {
            when (item) {
                is BillViewItem.Bill -> {
                    itemView.findViewById<AppCompatTextView>(R.id.bill_contact).text =
                        item.contactName.toString(itemView.context)

                    itemView.findViewById<AppCompatTextView>(R.id.bill_reference).text =
                        item.reference.toString(itemView.context)

                    itemView.findViewById<AppCompatTextView>(R.id.bill_status_description).text =
                        item.statusDescription.toString(itemView.context)

                    // statusColour must be a colour resource id, because ContextCompat.getColor
                    // resolves it and throws for an id that does not exist.
                    itemView.findViewById<AppCompatTextView>(R.id.bill_status_description)
                        .setTextColor(
                            ContextCompat.getColor(
                                itemView.context, item.statusColour
                            )
                        )

                    itemView.findViewById<AppCompatTextView>(R.id.bill_amount).text =
                        item.amount.stringValue

                    // Both branches set visibility, so a recycled row never keeps an icon from an
                    // earlier bill; GONE also removes the icon's space.
                    itemView.findViewById<ImageView>(R.id.bill_attachment_icon).visibility =
                        if (item.hasAttachment) View.VISIBLE else View.GONE

                    itemView.findViewById<ImageView>(R.id.bill_locked_icon).visibility =
                        if (item.isLocked) View.VISIBLE else View.GONE

                    // A new listener is set on each bind, so a reused row opens the URL of the
                    // bill it shows now.
                    itemView.setOnClickListener {
                        listener?.onBillClicked(item.url)
                    }
                }
                is BillViewItem.Continuation -> {
                    this@BillsAdapter.debug { "Binding continuation item" }
                    // The request is sent each time this row is bound, so rebinding it can ask for
                    // the same nextIndex more than once.
                    listener?.getMoreItems(item.nextIndex)
                }
            }
        }
    }
}
