/*
 * Marks the current invoice as draft through the delegate, keeps the invoice it returns and logs
 * analytics; server errors are shown on the form instead.
 */
package com.valvara.internal.moneyin.invoices.invoice

import com.valvara.internal.analytics.Event
import com.valvara.internal.extension.uriStrToId
import com.valvara.internal.throwable.ServerProcessingException

internal suspend fun InvoicePresenter.markInvoiceAsDraftAction() {
    try {
        view.showProgress()
        invoice = invoicingDelegate.markAsDraft(invoice.url.uriStrToId(), invoice, categories, view.form)
        onSaveCompleted()
        analytics.logEvent(Event(Event.CategoryType.INVOICES, "marked_draft"))
    } catch (e: ServerProcessingException) {
        view.form.displayErrors(e)
    } finally {
        // Runs on success or failure, so the menu matches whichever invoice is now held and the
        // progress indicator stops.
        safeView {
            showOptionsMenu(invoice.optionsMenuForInvoiceStatus())
            hideProgress()
        }
    }
}
