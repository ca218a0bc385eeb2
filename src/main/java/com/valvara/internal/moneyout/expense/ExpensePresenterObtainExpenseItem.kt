/*
 * Starts an async lookup that maps the url to an expense item. The two sentinel urls create a new
 * expense, with the second one as mileage, and any other url fetches that stored expense. The
 * presenter's new-item flag is set only when the coroutine runs.
 */
package com.valvara.internal.moneyout.expense

import com.valvara.internal.libnetwork.model.api.data.ExpensesItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

internal fun CoroutineScope.obtainExpenseItemAsync(presenter: ExpensePresenter, url: String): Deferred<ExpensesItem> = async {
    when {
        "new_expense" == url -> {
            presenter.isNewExpenseItem = true
            presenter.expenseRepository.newExpense(false)
        }
        "new_mileage" == url -> {
            presenter.isNewExpenseItem = true
            presenter.expenseRepository.newExpense(true)
        }
        else -> {
            presenter.isNewExpenseItem = false
            presenter.expenseRepository.getExpense(url)
        }
    }
}
