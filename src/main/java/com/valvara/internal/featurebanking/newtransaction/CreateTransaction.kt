/*
 * Loads the data a new-transaction form needs, stores it on the presenter and prepares the form
 * for the bank account whose URL matches the given one. Four loads start concurrently in the
 * caller's scope, and each result is awaited and stored before the form is set up. Any thrown
 * failure is logged and shown as a create error, and the progress indicator is hidden on every
 * path.
 */
package com.valvara.internal.featurebanking.newtransaction

import com.valvara.internal.featurebanking.R
import com.valvara.internal.libnetwork.model.api.data.BankTransaction
import com.valvara.internal.throwable.FreeAgentReportingException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal suspend fun CoroutineScope.createTransaction(presenter: NewTransactionPresenter, bankAccountUrl: String) {

    try {
        // All four loads are started before any await, so they run concurrently rather than one
        // after another.
        val accountsAsync = async { AccountsLoader(presenter).loadAccounts() }
        val settingsAsync = async { presenter.settingsRepository.getSettings() }
        val categoriesAsync = async { presenter.categoriesRepository.getCategories() }
        val stockItemsAsync = async { presenter.stockItemsRepository.getStockItems() }
        // hasStockItems is true only when the stock items list has at least one entry.
        presenter.hasStockItems = stockItemsAsync.await().listData.isNotEmpty()

        presenter.accounts = accountsAsync.await().bankAccounts
        presenter.settings = settingsAsync.await()
        presenter.categories = categoriesAsync.await()

        // If no account matches the URL, the form is never set up or marked ready, but progress is
        // still hidden.
        presenter.accounts.firstOrNull { it.url == bankAccountUrl }?.let { bankAccount ->
            // Set up the explanation and blank transaction for the selected account.
            presenter.bankAccount = bankAccount
            // The sales tax setup and VAT check below both read this explanation.
            presenter.currentExplanation = BankTransaction.Explanation.createNewExplanation(presenter.bankAccount, presenter.settings.currentCompany)
            presenter.transaction = BankTransaction.createBlankTransaction(presenter.bankAccount)
            presenter.populateForm(false)
            presenter.salesTaxHandler.setup(null, presenter.currentExplanation.datedOn)
            if (!presenter.currentExplanation.hasVat()) {
                presenter.view.form.hideFields(
                    listOf(
                        R.id.explanation_ec_vat_status,
                        R.id.explanation_vat_country,
                        R.id.explanation_first_tax_amount,
                        R.id.explanation_first_tax_rate
                    )
                )
            }
            presenter.view.onFormReady()
        }
    } catch (e: Throwable) {
        presenter.crashlytics.logException(
            (FreeAgentReportingException(
                "NewTransactionPresenterException",
                e
            ))
        )
        presenter.safeView(ShowCreateErrorAction(presenter))
    } finally {
        // Runs after success, after a caught failure and when no account matched.
        presenter.safeView(HideProgressAction(presenter))
    }
}
