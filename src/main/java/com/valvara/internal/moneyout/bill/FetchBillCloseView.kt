/*
 * Callback that closes the presenter's view whenever it is invoked.
 */
package com.valvara.internal.moneyout.bill

/**
 * Close the bill view.
 */
private class FetchBillCloseView(private val presenter: BillPresenter) : () -> Unit {
    override fun invoke() {
        closeView()
    }

    private fun closeView() {
        presenter.view.close()
    }
}
