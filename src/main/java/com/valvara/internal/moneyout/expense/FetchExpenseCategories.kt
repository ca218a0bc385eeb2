/*
 * Suspends while fetching the categories that apply on the presenter's current expense item date.
 */
package com.valvara.internal.moneyout.expense

internal class FetchExpenseCategories(
    private val presenter: ExpensePresenter
) {
    suspend fun fetch() =
        presenter.categoriesRepository.getCategories(presenter.expensesItem.datedOn)
}
