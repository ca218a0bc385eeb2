package com.valvara.internal.moneyout.expense

internal class FetchExpenseCategories(
    private val block: FetchExpenseBlock
) {
    /**
     * Categories are requested for the expense's datedOn, read when fetch runs.
     */
    suspend fun fetch() =
        block.presenter.categoriesRepository.getCategories(block.presenter.expensesItem.datedOn)
}
