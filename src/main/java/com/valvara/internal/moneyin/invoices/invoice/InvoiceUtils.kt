/*
 * Chooses which options menu item ids an invoice shows from its status, then removes actions that
 * its type or its chargeable items rule out.
 */
package com.valvara.internal.moneyin.invoices.invoice

import com.valvara.internal.libnetwork.model.api.common.InvoiceStatus.*
import com.valvara.internal.libnetwork.model.api.common.InvoicingType
import com.valvara.internal.libnetwork.model.api.data.Invoice
import com.valvara.internal.moneyin.R

fun Invoice.optionsMenuForInvoiceStatus(): List<Int> {
    // The when is used as a value and has no else branch, so it must cover every status, and a new
    // status will not compile until it is added here.
    val defaults = when (status) {
        SCHEDULED, DRAFT -> listOf(
            R.id.invoice_send, R.id.invoice_mark_as_sent, R.id.invoice_preview, R.id.invoice_delete
        )
        OVERDUE -> listOf(
            R.id.invoice_send, R.id.invoice_write_off, R.id.invoice_mark_as_draft, R.id.invoice_preview
        )
        WRITTEN_OFF, PART_WRITTEN_OFF -> listOf(
            R.id.invoice_send, R.id.invoice_reopen
        )
        OPEN -> listOf(
            R.id.invoice_send, R.id.invoice_mark_as_draft, R.id.invoice_preview
        )
        SENT, ZERO_VALUE -> listOf(
            R.id.invoice_send, R.id.invoice_mark_as_draft, R.id.invoice_preview
        )
        OVERPAID, PAID -> listOf(
            R.id.invoice_send, R.id.invoice_preview
        )
        REFUNDED -> listOf(
            R.id.invoice_send
        )
        // An UNKNOWN status offers no actions at all.
        UNKNOWN -> listOf()
    }

    // The filters keep the list order; for example an OVERDUE credit note with no chargeable items
    // keeps only mark-as-draft and preview, since the first filter drops write-off and the second
    // drops send.
    return defaults
        // can't write off a credit note
        .filter { !(type == InvoicingType.CREDIT_NOTE && it == R.id.invoice_write_off) }
        // an invoice without chargeable items can't be sent or marked as sent
        .filter { !(chargeableItems.isEmpty() && (it == R.id.invoice_send || it == R.id.invoice_mark_as_sent)) }
}
