/*
 * Suspends while fetching bank accounts through the presenter's bank accounts repository.
 */
package com.valvara.internal.featurebanking.explanation

internal class GetTransactionBankAccounts(
    private val presenter: ExplanationPresenter
) {
    suspend fun invoke() = presenter.bankAccountsRepository.getBankAccounts()
}
