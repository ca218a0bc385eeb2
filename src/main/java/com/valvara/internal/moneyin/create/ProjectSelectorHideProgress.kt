/*
 * Singleton function object that hides the progress indicator on the presenter view.
 */
package com.valvara.internal.moneyin.create

internal object ProjectSelectorHideProgress : (NewInvoiceablePresenter.View) -> Unit {

    override fun invoke(view: NewInvoiceablePresenter.View) {
        view.hideProgress()
    }
}
