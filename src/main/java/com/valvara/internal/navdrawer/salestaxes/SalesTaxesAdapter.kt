/*
 * Shows a list of sales tax periods, ending in a continuation row that requests the next page.
 * getItemViewType returns a layout id for each item kind, and onCreateViewHolder inflates that id
 * as the view type. ContactViewHolder.bind fills a period row or, for a continuation row, asks the
 * listener for more items. The listener field is shared by all holders and read when events
 * happen, so clicks and paging requests are dropped while it is null. isDataItem reports
 * continuation rows as not being data items.
 */
package com.valvara.internal.navdrawer.salestaxes

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import com.valvara.internal.enums.SalesTaxRegistrationStatus
import com.valvara.internal.extension.FADateFormatter
import com.valvara.internal.libcommonui.BindableViewHolder
import com.valvara.internal.libcommonui.DiffListAdapter
import com.valvara.internal.logger.FreeAgentLogger
import com.valvara.internal.navdrawer.R
import org.koin.core.inject

internal class SalesTaxesAdapter : DiffListAdapter<SalesTaxesViewItem, SalesTaxesAdapter.ContactViewHolder>(),
    FreeAgentLogger {
    interface Listener {
        fun onPeriodClicked(url: String)
        fun getMoreItems(nextIndex: Int)
    }

    internal inner class ContactViewHolder(itemView: View) : BindableViewHolder<SalesTaxesViewItem>(itemView) {
        override fun bind(item: SalesTaxesViewItem) {
            when (item) {
                is SalesTaxesViewItem.Period -> {
                    itemView.findViewById<AppCompatTextView>(R.id.period_effective_date).text =
                        dateFormatter.toShortDateString(item.effectiveDate)

                    when (item.status) {
                        SalesTaxRegistrationStatus.REGISTERED -> {
                            itemView.findViewById<AppCompatTextView>(R.id.period_name).text = item.name?.toString(itemView.context)
                            // Non-null rates are joined in rate1 to rate3 order. The format gives
                            // one decimal place in the default locale, so rates 5.0 and 20.0
                            // become "5.0%, 20.0%". If every rate is null, the text is empty.
                            itemView.findViewById<AppCompatTextView>(R.id.period_rates).text = listOf(item.rate1, item.rate2, item.rate3)
                                .filterNotNull()
                                .map { String.format("%01.1f%%", it) }
                                .joinToString(", ")
                        }
                        else -> {
                            // Other statuses show their status label instead of the name. The
                            // rates text is cleared so a recycled view does not keep an earlier
                            // row's rates.
                            itemView.findViewById<AppCompatTextView>(R.id.period_name).text =
                                itemView.resources.getString(item.status.displayValue)
                            itemView.findViewById<AppCompatTextView>(R.id.period_rates).text = ""
                        }
                    }

                    configureSecondRate(itemView, item)

                    itemView.findViewById<ImageView>(R.id.sales_tax_locked_icon).visibility =
                        if (item.isLocked) View.VISIBLE else View.GONE

                    // The click listener is set again on each bind so it always carries this
                    // item's url.
                    itemView.setOnClickListener {
                        listener?.onPeriodClicked(item.url)
                    }
                }
                is SalesTaxesViewItem.Continuation -> {
                    debug { "Binding continuation item" }
                    // Paging is triggered by binding, so the request repeats each time the
                    // continuation row is bound again.
                    listener?.getMoreItems(item.nextIndex)
                }
            }
        }

        private fun configureSecondRate(itemView: View, item: SalesTaxesViewItem.Period) {
            // The group is hidden if a second rate is unsupported or the second name is null or
            // blank. Both branches set the visibility, so reused views are reset.
            if (!item.supportsSecondRate || item.secondName.isNullOrBlank()) {
                itemView.findViewById<Group>(R.id.period_second_group).visibility = View.GONE
            } else {
                itemView.findViewById<Group>(R.id.period_second_group).visibility = View.VISIBLE
                itemView.findViewById<AppCompatTextView>(R.id.period_second_name).text = item.secondName
                itemView.findViewById<AppCompatTextView>(R.id.period_second_rates).text =
                    listOf(item.secondRate1, item.secondRate2, item.secondRate3)
                        .filterNotNull()
                        .map { String.format("%01.1f%%", it) }
                        .joinToString(", ")
            }
        }
    }

    private val dateFormatter: FADateFormatter by inject()
    var listener: Listener? = null

    override fun isDataItem(item: SalesTaxesViewItem) = item !is SalesTaxesViewItem.Continuation

    /**
     * viewType is a layout resource id, so it is inflated directly. attachToRoot is false because
     * the list attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ContactViewHolder(
            (parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(viewType, parent, false)
        )

    override fun getItemViewType(position: Int) = when (getItemAt(position)) {
        is SalesTaxesViewItem.Period -> R.layout.item_period
        is SalesTaxesViewItem.Continuation -> R.layout.more_items
    }
}
