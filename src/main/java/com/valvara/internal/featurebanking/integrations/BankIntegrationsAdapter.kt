/*
 * Binds bank feed items to item_bank_feed rows, showing the bank name, provider, logo and a
 * coloured status. A row tap is passed to the Listener with that item's bank id.
 * BankIntegrationsActivity creates one adapter for each of its lists and gives the presenter as
 * the Listener.
 */
package com.valvara.internal.featurebanking.integrations

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.valvara.internal.featurebanking.R
import com.valvara.internal.featurebanking.integrations.BankIntegrationsPresenter.BankFeedViewItem
import com.valvara.internal.libcommonui.BindableViewHolder
import com.valvara.internal.libcommonui.DiffListAdapter
import com.valvara.internal.logger.FreeAgentLogger
import kotlinx.android.synthetic.main.item_bank_feed.view.*

class BankIntegrationsAdapter(val listener: Listener) :
    DiffListAdapter<BankFeedViewItem, BankIntegrationsAdapter.BankFeedViewHolder>(), FreeAgentLogger {
    // Every item counts as a data item, whatever its content.
    override fun isDataItem(item: BankFeedViewItem): Boolean = true

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BankFeedViewHolder {
        val inflater = parent.context.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
        // only so the row's layout params are resolved.
        return BankFeedViewHolder(inflater.inflate(R.layout.item_bank_feed, parent, false))
    }

    inner class BankFeedViewHolder(itemView: View) : BindableViewHolder<BankFeedViewItem>(itemView) {
        override fun bind(item: BankFeedViewItem) {
            itemView.bank_feed_bank_name.text = item.bankName
            itemView.bank_feed_service_name.text = item.providerName
            itemView.bank_feed_logo.setImageDrawable(ContextCompat.getDrawable(
                itemView.context, item.logo.logoResId))

            itemView.bank_feed_status.text = item.statusText.toString(itemView.context)
            itemView.bank_feed_status.setTextColor(ContextCompat.getColor(
                itemView.context, item.statusColour))

            // The listener is replaced on every bind, so a recycled holder reports the bank id of
            // the item it now shows rather than an earlier one.
            itemView.setOnClickListener {
                listener.onBankFeedClicked(bankIntegrationId = item.bankId)
            }
        }
    }

    interface Listener {
        fun onBankFeedClicked(bankIntegrationId: Int)
    }
}
