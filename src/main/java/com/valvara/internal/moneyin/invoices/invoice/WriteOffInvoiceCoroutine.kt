/*
 * Runs the write-off action for a presenter's invoice. It shows progress, passes the invoice id
 * and current data to the delegate's writeOff, stores the returned invoice and reports completion.
 * Server processing errors are shown on the form. Whatever happens, the options menu is rebuilt
 * from the invoice's status and progress is hidden.
 */
package com.valvara.internal.moneyin.invoices.invoice

import com.valvara.internal.extension.uriStrToId
import com.valvara.internal.throwable.ServerProcessingException

internal class WriteOffInvoiceCoroutine(private val presenter: InvoicePresenter) {

    suspend fun invoke() {
        try {
            presenter.view.showProgress()
            val invoiceId = presenter.invoice.url.uriStrToId()
            // The returned invoice replaces the presenter's copy first, so onSaveCompleted and the
            // finally block see the written-off status.
            presenter.invoice =
                presenter.invoicingDelegate.writeOff(invoiceId, presenter.invoice, presenter.categories, presenter.view.form)
            presenter.onSaveCompleted()
        } catch (cause: ServerProcessingException) {
            presenter.view.form.displayErrors(cause)
        } finally {
            presenter.safeView {
                // After a failure presenter.invoice is unchanged, so the menu reflects the old
                // status.
                val invoiceOptionsMenu = presenter.invoice.optionsMenuForInvoiceStatus()
                showOptionsMenu(invoiceOptionsMenu)
                hideProgress()
            }
        }
    }
}
