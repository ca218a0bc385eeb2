/*
 * Closes the presenter's view, throwing if the view is null.
 */
package com.valvara.internal.moneyout.expense

internal class FetchExpenseCloseAction(
    private val presenter: ExpensePresenter
) : Function0<Unit> {
    override fun invoke() {
        presenter.view!!.close()
    }
}
