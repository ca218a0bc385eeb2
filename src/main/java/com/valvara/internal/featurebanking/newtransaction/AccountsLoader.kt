package com.valvara.internal.featurebanking.newtransaction

internal class AccountsLoader(private val createTransaction: CreateTransactionAction) {

    /**
     * Suspends until the repository returns; any exception thrown propagates to the caller.
     */
    suspend fun loadAccounts() = createTransaction.presenter.bankAccountsRepository.getBankAccounts()
}
