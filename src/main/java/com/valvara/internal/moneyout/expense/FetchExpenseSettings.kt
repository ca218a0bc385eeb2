/*
 * Suspends while loading settings through the presenter's settings repository.
 */
package com.valvara.internal.moneyout.expense

internal class FetchExpenseSettings(
    private val presenter: ExpensePresenter
) {
    suspend fun fetch() =
        presenter.settingsRepository.getSettings()
}
