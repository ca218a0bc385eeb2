/*
 * View callback that hides the progress indicator on the presenter's current view.
 */
package com.valvara.internal.featurebanking.newtransaction

internal class HideProgressAction(
    private val presenter: NewTransactionPresenter
) : (NewTransactionPresenter.View) -> Unit {
    override fun invoke(safeView: NewTransactionPresenter.View) {
        presenter.view.hideProgress()
    }
}
