package com.valvara.internal.moneyin.invoices.invoice

/**
 * Hide the progress to the user.
 */
object HideProgressAction : (InvoicePresenter.View) -> Unit {

    /**
     * Stateless singleton: the view comes in as an argument, not through a presenter.
     */
    override fun invoke(view: InvoicePresenter.View) {
        view.hideProgress()
    }
}
