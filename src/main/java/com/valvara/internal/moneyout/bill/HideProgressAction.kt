package com.valvara.internal.moneyout.bill

/**
 * Hide loading UI while fetching bill.
 */
private object HideProgressAction: (BillPresenter.View) -> Unit {
    /**
     * Stateless, so this single shared instance serves any view.
     */
    override fun invoke(view: BillPresenter.View) {
        view.hideProgress()
    }
}
