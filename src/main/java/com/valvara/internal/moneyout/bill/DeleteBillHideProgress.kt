/*
 * Hides the given view's progress indicator, as a reusable function object.
 */
package com.valvara.internal.moneyout.bill

internal object DeleteBillHideProgress : (BillPresenter.View) -> Unit {
    override fun invoke(view: BillPresenter.View) {
        view.hideProgress()
    }
}
