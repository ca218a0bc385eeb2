/*
 * Hides the view's progress, then reports whether the presenter's expense item is new.
 */
package com.valvara.internal.moneyout.expense

internal class FetchExpenseViewUpdate(
    private val presenter: ExpensePresenter
) : Function1<ExpensePresenter.View, Unit> {
    override fun invoke(it: ExpensePresenter.View) {
        it.hideProgress()
        it.isNewItem(presenter.isNewExpenseItem)
    }
}
