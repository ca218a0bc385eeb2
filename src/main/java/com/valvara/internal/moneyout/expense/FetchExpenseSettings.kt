package com.valvara.internal.moneyout.expense

internal class FetchExpenseSettings(
    private val block: FetchExpenseBlock
) {
    /**
     * Suspends until settings return, so it needs a calling coroutine.
     */
    suspend fun fetch() =
        block.presenter.settingsRepository.getSettings()
}
