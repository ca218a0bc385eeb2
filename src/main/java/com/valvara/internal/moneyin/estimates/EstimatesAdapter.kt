/*
 * Backs a RecyclerView list of estimates that loads further pages on demand. Each item's layout
 * resource ID is its view type, so onCreateViewHolder inflates it directly and one holder class
 * binds both row kinds. Estimate rows fill their text views and pass their URL to clickListener
 * when tapped. Binding a Continuation row passes its nextIndex to the base adapter's listener.
 */
package com.valvara.internal.moneyin.estimates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.valvara.internal.libcommonui.BindableViewHolder
import com.valvara.internal.libcommonui.PagedListAdapter
import com.valvara.internal.logger.FreeAgentLogger
import com.valvara.internal.moneyin.R

internal class EstimatesAdapter : PagedListAdapter<EstimateViewItem>(), FreeAgentLogger {
    var clickListener: EstimateClickListener? = null

    interface EstimateClickListener: PagedListAdapter.Listener {
        fun onEstimateItemClicked(url: String)
    }

    /**
     * Continuation rows are placeholders, so only Estimate rows are reported to the base class as
     * data.
     */
    override fun isDataItem(item: EstimateViewItem): Boolean {
        return item !is EstimateViewItem.Continuation
    }

    /**
     * The when covers every subtype of the sealed class, so adding a new row type forces a layout
     * choice here.
     */
    override fun getItemViewType(position: Int): Int =
        when (getItemAt(position)) {
            is EstimateViewItem.Estimate -> R.layout.item_estimate
            is EstimateViewItem.Continuation -> R.layout.more_items
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindableViewHolder<EstimateViewItem> {
        val layoutInflater = LayoutInflater.from(parent.context)
        return EstimateViewHolder(layoutInflater.inflate(viewType, parent, false))
    }

    inner class EstimateViewHolder(itemView: View) : BindableViewHolder<EstimateViewItem>(itemView) {
        override fun bind(item: EstimateViewItem) {
            if (item is EstimateViewItem.Estimate) {
                itemView.findViewById<AppCompatTextView>(R.id.estimate_title).text = item.title.toString(itemView.context)
                itemView.findViewById<AppCompatTextView>(R.id.estimate_reference).text = item.reference.toString(itemView.context)
                itemView.findViewById<AppCompatTextView>(R.id.estimate_description).text = item.status.toString(itemView.context)
                itemView.findViewById<AppCompatTextView>(R.id.estimate_amount).text = item.value.stringValue
                // The description view shows the status text, tinted with statusColour, which must
                // be a colour resource ID.
                itemView.findViewById<AppCompatTextView>(R.id.estimate_description).setTextColor(ContextCompat.getColor(itemView.context, item.statusColour))
                // clickListener is read at click time, so it may be set after binding; while it is
                // null, taps do nothing.
                itemView.setOnClickListener {
                    clickListener?.onEstimateItemClicked(item.url)
                }
            } else if (item is EstimateViewItem.Continuation) {
                // Reaching the continuation row requests the next page
                this@EstimatesAdapter.debug { "Binding continuation item" }
                listener?.getMoreItems(item.nextIndex)
            }
        }
    }
}
