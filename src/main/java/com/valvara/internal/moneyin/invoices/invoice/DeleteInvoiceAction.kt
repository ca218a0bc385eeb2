/*
 * Deletes the presenter's invoice through the invoicing delegate, then drops the invoice and its
 * PDF from the repository caches, logs an analytics event and closes the view. A
 * ServerProcessingException is shown on the form instead, and other exceptions propagate.
 */
package com.valvara.internal.moneyin.invoices.invoice

import com.valvara.internal.analytics.Event
import com.valvara.internal.extension.uriStrToId
import com.valvara.internal.throwable.ServerProcessingException

internal class DeleteInvoiceAction(
  private val presenter: InvoicePresenter
) {
  suspend fun run() {
    try {
      presenter.view.showProgress()
      val invoice = presenter.invoice
      // The caches are cleared only after this call returns, so a failed delete leaves the cached
      // invoice and PDF in place.
      presenter.invoicingDelegate.delete(invoice.url)
      presenter.invoicesRepository.removeFromCache(invoice)
      val id = invoice.url.uriStrToId()
      presenter.pdfRepository.removeFromCache(
        with(presenter) { presenter.invoice.type.pdfType }, id
      )
      presenter.analytics.logEvent(
        Event(
          Event.CategoryType.INVOICES,
          "deleted"
        )
      )
      presenter.view.close()
    } catch (e: ServerProcessingException) {
      presenter.view.form.displayErrors(e)
    } finally {
      // Restores the menu and hides progress on success and on any failure
      presenter.safeView {
        showOptionsMenu(presenter.invoice.optionsMenuForInvoiceStatus())
        hideProgress()
      }
    }
  }
}
