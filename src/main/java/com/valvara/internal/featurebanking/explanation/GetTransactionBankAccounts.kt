package com.valvara.internal.featurebanking.explanation

internal class GetTransactionBankAccounts(
    private val getTransaction: GetTransaction
) {
    /**
     * Suspends; the repository is read from the presenter on every call.
     */
    suspend fun invoke() = getTransaction.presenter.bankAccountsRepository.getBankAccounts()
}
