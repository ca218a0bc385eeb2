/*
 * Shows progress and logs a preview event, then fetches the invoice's PDF by the id taken from its
 * URL and opens it. Server errors are shown on the form.
 */
package com.valvara.internal.moneyin.invoices.invoice

import com.valvara.internal.analytics.Event
import com.valvara.internal.extension.uriStrToId
import com.valvara.internal.throwable.ServerProcessingException

internal suspend fun InvoicePresenter.previewInvoiceAction() {
  try {
    view.showProgress()
    analytics.logEvent(Event(Event.CategoryType.INVOICES, "preview"))
    val id = invoice.url.uriStrToId()
    // When the repository yields null, no viewer is launched, but progress is still hidden.
    pdfRepository.getPDF(invoice.type.pdfType, id)
      ?.let { uri ->
        view.launchPdfViewer(uri)
      }
  } catch (e: ServerProcessingException) {
    view.form.displayErrors(e)
  } finally {
    safeView { hideProgress() }
  }
}
