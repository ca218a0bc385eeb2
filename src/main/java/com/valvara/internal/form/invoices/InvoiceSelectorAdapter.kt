/*
 * Adapter for invoice selector lists. Each row's layout resource id doubles as its view type:
 * getItemViewType picks the layout and onCreateViewHolder inflates that id directly.
 */
package com.valvara.internal.form.invoices

import android.view.LayoutInflater
import android.view.ViewGroup

import com.valvara.internal.form.selector.SelectorAdapter
import com.valvara.internal.libform.R
import com.valvara.internal.libnetwork.model.api.data.Invoice
import com.valvara.internal.model.common.SelectorItem

class InvoiceSelectorAdapter(listener: SelectorAdapter.Listener<Invoice>) : SelectorAdapter<Invoice>(listener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InvoiceSelectorViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // viewType is the layout id returned by getItemViewType. Passing false for attachToRoot
        // leaves attaching the row to the parent.
        val view = layoutInflater.inflate(viewType, parent, false)
        // Every row kind, including headers and the continuation row, gets an
        // InvoiceSelectorViewHolder with the adapter's listener and dateFormatter.
        return InvoiceSelectorViewHolder(view, listener, dateFormatter)
    }

    /**
     * Only Continuation rows are non-data; Item and Header rows count as data.
     */
    override fun isDataItem(item: SelectorItem<Invoice>) = item !is SelectorItem.Continuation

    override fun getItemViewType(position: Int): Int {
        // Covers all three SelectorItem kinds without an else branch. For example, a Header at
        // position 0 yields R.layout.item_selector_header.
        return when(getItemAt(position)) {
            is SelectorItem.Item -> R.layout.item_selector_invoice_item
            is SelectorItem.Header -> R.layout.item_selector_header
            is SelectorItem.Continuation -> R.layout.more_items
        }
    }

}
