/*
 * A shared view action that hides the progress indicator when applied.
 */
package com.valvara.internal.moneyout.expense

private object HideExpenseProgress : (ExpensePresenter.View) -> Unit {
    override fun invoke(view: ExpensePresenter.View) {
        view.hideProgress()
    }
}
