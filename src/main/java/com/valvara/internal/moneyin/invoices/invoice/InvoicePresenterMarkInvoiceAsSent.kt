/*
 * Marks the current invoice as sent, like the draft action, and also tells the review handler that
 * the user sent an item.
 */
package com.valvara.internal.moneyin.invoices.invoice

import com.valvara.internal.analytics.Event
import com.valvara.internal.extension.uriStrToId
import com.valvara.internal.throwable.ServerProcessingException

internal suspend fun InvoicePresenter.markInvoiceAsSentAction() {
    try {
        view.showProgress()
        invoice = invoicingDelegate.markAsSent(invoice.url.uriStrToId(), invoice, categories, view.form)
        onSaveCompleted()
        analytics.logEvent(Event(Event.CategoryType.INVOICES, "marked_sent"))
        // Reached only when the server call and save handling did not throw.
        reviewHandler.onUserSavedOrSentItem()
    } catch (e: ServerProcessingException) {
        view.form.displayErrors(e)
    } finally {
        safeView {
            showOptionsMenu(invoice.optionsMenuForInvoiceStatus())
            hideProgress()
        }
    }
}
