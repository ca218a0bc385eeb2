package com.valvara.internal.featurebanking.explanation

import com.valvara.internal.featurebanking.R
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.model.common.Currency
import com.valvara.internal.throwable.ItemNotFoundException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

private suspend fun ExplanationPresenter.getTransaction(scope: CoroutineScope, transactionUrl: String, currency: Currency?, explanationUrl: String) {
    try {
        // The three loads start together and run concurrently; each is awaited only when its
        // result is needed.
        val getStockItemsAsync = scope.async { stockItemsRepository.getStockItems() }
        val getBankAccountsAsync = scope.async { accountsAsync(this@getTransaction) }
        val getSettingsAsync = scope.async { settingsAsync(this@getTransaction) }
        hasStockItems = !getStockItemsAsync.await().listData.isEmpty()
        accounts = getBankAccountsAsync.await().bankAccounts
        settings = getSettingsAsync.await()
        transaction = bankTransactionRepository.getTransaction(transactionUrl, currency)

        // Categories depend on the transaction's date, so they must be loaded after the
        // transaction.
        categories = categoriesRepository.getCategories(transaction.datedOn)

        if (accounts.isEmpty()) {
            showError()
            return
        }

        // If no loaded account matches the transaction's account, this returns without showing an
        // error; the finally block still runs.
        val bankAccount = accounts.firstOrNull { it.url == transaction.bankAccount } ?: return
        this.bankAccount = bankAccount

        currentExplanation = createExplanation(transaction, explanationUrl)

        view.showTransactionHeader(createTransactionHeader())
        if (currentExplanation.markedForReview)
            view.showApproveButton()

        populateForm(false)

        salesTaxHandler.setup(ViewString.create(R.string.estimate_display_name), currentExplanation.datedOn)

        if (bundleToRestore != null) {
            restoreBundle()
        } else if (!currentExplanation.isNew) {
            // Change tracking begins only after populateForm, and only for existing explanations.
            view.form.trackChangesFromNow()
        }

        view.onFormReady()
    } catch (e: ItemNotFoundException) {
        view.showError(ViewString.create(R.string.item_not_found), itemNotFoundAction(this))
    } finally {
        // This runs on every exit, including the early returns and the not-found path.
        safeView(safeViewAction)
    }
}
