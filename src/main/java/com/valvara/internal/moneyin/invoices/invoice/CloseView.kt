package com.valvara.internal.moneyin.invoices.invoice

/**
 * Tells the view to close.
 */
class CloseView(private val presenter: InvoicePresenter) : () -> Unit {

    /**
     * Looks up presenter.view at call time, so whichever view is attached then gets closed.
     */
    override operator fun invoke() {
        presenter.view.close()
    }
}
