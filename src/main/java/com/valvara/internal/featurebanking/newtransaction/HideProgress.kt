/*
 * Reusable function object that hides progress on a given view.
 */
package com.valvara.internal.featurebanking.newtransaction

internal object HideProgress : (NewTransactionPresenter.View) -> Unit {
    override fun invoke(view : NewTransactionPresenter.View) {
        view.hideProgress()
    }
}
