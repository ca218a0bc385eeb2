/*
 * Shows tax timeline entries in a RecyclerView, mixing date header rows with detail rows.
 * getItemViewType returns the layout resource for each item's subtype, and onCreateViewHolder
 * inflates that layout directly. A single view holder class then binds whichever row it gets by
 * checking the item's type again.
 */
package com.valvara.internal.insights.taxtimeline

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.valvara.internal.insights.R
import com.valvara.internal.libcommonui.BindableViewHolder
import com.valvara.internal.libcommonui.DiffListAdapter
import kotlinx.android.synthetic.main.item_taxtimeline_header.view.*
import kotlinx.android.synthetic.main.item_taxtimeline_item.view.*

internal class TaxTimelineAdapter() : DiffListAdapter<TimelineViewItem, BindableViewHolder<TimelineViewItem>>() {
    // Every row, headers included, is reported to the base adapter as a data item.
    override fun isDataItem(item: TimelineViewItem): Boolean = true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindableViewHolder<TimelineViewItem> {
        val inflater = LayoutInflater.from(parent.context)
        // viewType is the layout resource id returned by getItemViewType, so it can be inflated as
        // is.
        val view = inflater.inflate(viewType, parent, false)
        return TimelineViewHolder(view)
    }

    override fun getItemViewType(position: Int): Int {
        return when (getItemAt(position)) {
            is TimelineViewItem.Header -> R.layout.item_taxtimeline_header
            is TimelineViewItem.TimelineItem -> R.layout.item_taxtimeline_item
        }
    }

    class TimelineViewHolder(view: View) : BindableViewHolder<TimelineViewItem>(view) {
        /**
         * The inflated layout matches the item's subtype, so each branch touches only the views of
         * that layout, resolving each value to text with the view's context.
         */
        override fun bind(item: TimelineViewItem) {
            with (itemView) {
                when (item) {
                    is TimelineViewItem.Header -> {
                        tax_timeline_header.text = item.date.toString(context)
                    }
                    is TimelineViewItem.TimelineItem -> {
                        tax_timeline_title.text = item.title.toString(context)
                        tax_timeline_subtitle.text = item.subtitle.toString(context)
                        tax_timeline_date.text = item.date.toString(context)

                        tax_timeline_amount.text = item.amount.toString(context)
                        tax_timeline_due.text = item.dueMessage.toString(context)
                    }
                }
            }
        }
    }
}
