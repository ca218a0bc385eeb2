package com.valvara.internal.featurebanking.explanation

internal class GetTransactionSettings(
    private val getTransaction: GetTransaction
) {
    /**
     * Call from a coroutine; the repository is fetched via the presenter each time.
     */
    suspend fun invoke() = getTransaction.presenter.settingsRepository.getSettings()
}
