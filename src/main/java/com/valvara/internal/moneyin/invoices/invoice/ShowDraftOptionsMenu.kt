package com.valvara.internal.moneyin.invoices.invoice

/**
 * Shows the options menu for the invoice's status and hides the progress.
 */
class ShowDraftOptionsMenu(private val presenter: InvoicePresenter) : (InvoicePresenter.View) -> Unit {

    /**
     * Menu follows the invoice's status at call time; progress is hidden only after the menu is
     * shown.
     */
    override fun invoke(view: InvoicePresenter.View) {
        view.showOptionsMenu(presenter.invoice.optionsMenuForInvoiceStatus())
        view.hideProgress()
    }
}
