/*
 * Emails an invoice after first saving any unsaved form edits. It logs an event named by where the
 * action started, then opens the email screen with the invoice's id and type. Server errors go to
 * the form, and the menu is always refreshed afterwards.
 */
package com.valvara.internal.moneyin.invoices.invoice

import com.valvara.internal.analytics.ActionOrigin
import com.valvara.internal.analytics.Event
import com.valvara.internal.enums.EmailableType
import com.valvara.internal.extension.uriStrToId
import com.valvara.internal.libnetwork.model.api.common.InvoicingType
import com.valvara.internal.throwable.ServerProcessingException

internal suspend fun InvoicePresenter.sendInvoiceAction(origin: ActionOrigin) {
  try {
    view.showProgress()

    // Unsaved edits are saved before the invoice is emailed
    if (view.form.isUnsaved()) {
      // The update result replaces invoice, so the id, the type and the menu below all use the
      // saved state.
      invoice = invoicingDelegate.update(
        invoice.url,
        invoice,
        categories,
        view.form
      )
      onSaveCompleted()
    }

    // This when is exhaustive, so adding an ActionOrigin value fails to compile until it is mapped
    // here.
    val analyticsId = when (origin) {
      ActionOrigin.MENU_OPTION -> "new_invoice_email_menu"
      ActionOrigin.BUTTON -> "new_invoice_email_button"
    }
    analytics.logEvent(Event(Event.CategoryType.INVOICES, analyticsId))
    view.navigateToEmailInvoice(
      invoice.url.uriStrToId(),
      when (invoice.type) {
        InvoicingType.CREDIT_NOTE -> EmailableType.CREDIT_NOTE
        InvoicingType.INVOICE -> EmailableType.INVOICE
      }
    )
  } catch (e: ServerProcessingException) {
    view.form.displayErrors(e)
  } finally {
    // This also runs after a failed save, so the menu follows the last invoice that was assigned.
    safeView {
      showOptionsMenu(invoice.optionsMenuForInvoiceStatus())
      hideProgress()
    }
  }
}
