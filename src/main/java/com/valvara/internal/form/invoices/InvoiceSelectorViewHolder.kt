/*
 * Binds one selector row for an invoice list, choosing the layout filler by the kind of
 * SelectorItem. Header and continuation rows go to the base SelectorViewHolder. Invoice rows get
 * the contact name, reference, status text and total amount, with the status text coloured by
 * status. A click on the row hands the invoice to the listener.
 */
package com.valvara.internal.form.invoices

import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.valvara.internal.extension.FADateFormatter
import com.valvara.internal.form.selector.SelectorAdapter.Listener
import com.valvara.internal.form.selector.SelectorViewHolder
import com.valvara.internal.libform.R
import com.valvara.internal.libnetwork.model.api.data.Invoice
import com.valvara.internal.model.common.SelectorItem
import com.valvara.internal.model.common.SelectorItem.Continuation
import com.valvara.internal.model.common.SelectorItem.Header
import com.valvara.internal.model.common.SelectorItem.Item

import org.koin.core.KoinComponent

class InvoiceSelectorViewHolder(
    itemView: View, listener: Listener<Invoice>?, dateFormatter: FADateFormatter
) : SelectorViewHolder<Invoice>(itemView, listener, dateFormatter), KoinComponent {

    override fun bind(item: SelectorItem<Invoice>) {
        when (item) {
            is Item -> populateItemView(item)
            is Header -> super.populateHeaderView(item)
            is Continuation -> super.populateContinuation(item)
        }
    }

    override fun populateItemView(item: Item<Invoice>) {
        with(itemView) {
            // If the item holds no invoice, nothing is written, and a recycled view keeps its
            // earlier texts and click handler.
            item?.value?.let { invoice ->
                refreshDrawableState()
                findViewById<AppCompatTextView>(R.id.invoice_title).text = invoice.contactName
                findViewById<AppCompatTextView>(R.id.invoice_reference).text = invoice.reference
                // The status text is built with the injected dateFormatter and then resolved
                // against this view's context.
                findViewById<AppCompatTextView>(R.id.invoice_description)
                    .text = invoice.statusDescription(dateFormatter).toString(context)
                findViewById<AppCompatTextView>(R.id.invoice_amount)
                    .text = invoice.totalValue.stringValue
                // summaryColour gives a colour resource, which ContextCompat resolves for the
                // current theme.
                findViewById<AppCompatTextView>(R.id.invoice_description)
                    .setTextColor(ContextCompat.getColor(context, invoice.status.summaryColour()))
                isClickable = true

                // A new handler is set on each bind, so a recycled row reports its current
                // invoice; with a null listener the click does nothing.
                setOnClickListener {
                    listener?.itemSelected(invoice)
                }
            }
        }
    }
}
