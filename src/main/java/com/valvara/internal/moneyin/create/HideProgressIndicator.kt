/*
 * Stateless callable that, given the presenter's view, hides its progress indicator.
 */
package com.valvara.internal.moneyin.create

internal object HideProgressIndicator : (NewInvoiceablePresenter.View) -> Unit {
    override fun invoke(view: NewInvoiceablePresenter.View) {
        view.hideProgress()
    }
}
