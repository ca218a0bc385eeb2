/*
 * Suspends while fetching bank accounts through the presenter's bank accounts repository.
 */
package com.valvara.internal.featurebanking.newtransaction

internal class AccountsLoader(private val presenter: NewTransactionPresenter) {

    suspend fun loadAccounts() = presenter.bankAccountsRepository.getBankAccounts()
}
