/*
 * Shows one bank account's transactions as a paged list, with month header rows, one row per
 * explanation and an extra row for any unexplained remainder. fetchNetworkData loads the account
 * and the transaction page at the same time and stores whether the account's bank feed is active.
 * getEmptyMessage later reads that flag, so its choice is only meaningful once a fetch has run;
 * until then the flag is false. Row taps and the add action are passed on to the view, and the add
 * action is logged to analytics first.
 */
package com.valvara.internal.featurebanking.transactions

import com.valvara.internal.analytics.AnalyticsHandler
import com.valvara.internal.analytics.Event
import com.valvara.internal.extension.toShortMonthString
import com.valvara.internal.featurebanking.R
import com.valvara.internal.featurebanking.model.getColour
import com.valvara.internal.featurebanking.model.BankTransactionsListItem
import com.valvara.internal.libcommonui.PagedListPresenter
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.data.repoproxy.BankAccountsRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.BankTransactionsRepositoryProxy
import com.valvara.internal.libnetwork.data.repos.BankTransactionsRepositoryImpl
import com.valvara.internal.libnetwork.data.repos.BankTransactionsRepositoryImpl.TransactionsRequestType
import com.valvara.internal.libnetwork.model.api.data.BankTransaction
import com.valvara.internal.model.common.Currency
import com.valvara.internal.util.PagedListResponse
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope
import org.koin.core.get
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class BankTransactionsPagePresenter(
    view: View,
    private val bankAccountUrl: String,
    private val requestType: BankTransactionsRepositoryImpl.TransactionsRequestType
) : PagedListPresenter<BankTransactionsPagePresenter.View, BankTransaction, BankTransactionsListItem>(view), BankTransactionsAdapter.Listener {
    private val bankTransactionsRepository by inject<BankTransactionsRepositoryProxy>()
    /**
     * Koin resolves this at construction, passing the view as an injection parameter.
     */
    private val analyticsHandler: AnalyticsHandler = get { parametersOf(view) }

    // Set from the bank account request; selects the empty message for transactions marked for review
    private var hasBankFeed = false
    private val bankAccountRepository by inject<BankAccountsRepositoryProxy>()

    override suspend fun fetchNetworkData(forceNetwork: Boolean, startIndex: Int): PagedListResponse<BankTransaction> =
        supervisorScope {
            val bankAccountRequest = async { bankAccountRepository.getBankAccount(bankAccountUrl) }
            val transactions =
                async {
                    bankTransactionsRepository.getTransactions(
                        requestType, bankAccountUrl,
                        startIndex, forceNetwork
                    )
                }
            // The account is awaited before the transactions, so the flag can already be updated
            // when the transactions request then fails.
            hasBankFeed = bankAccountRequest.await().bankFeed.active
            transactions.await()
        }

    override fun getEmptyMessage(): EmptyMessage {
            val messageResource = when (requestType) {
                TransactionsRequestType.ALL -> R.string.transactions_all_empty_message
                TransactionsRequestType.MARKED_FOR_REVIEW ->
                    if (hasBankFeed) {
                        R.string.transactions_for_review_has_feed_empty_message
                    } else {
                        R.string.transactions_for_review_empty_message
                    }
                TransactionsRequestType.UNEXPLAINED -> R.string.transactions_unexplained_empty_message
            }
            return EmptyMessage(ViewString.createHtml(messageResource))
        }

    override fun createViewItems(data: List<BankTransaction>): List<BankTransactionsListItem> {
        val items = mutableListOf<BankTransactionsListItem>()

        // A header is added each time the month text differs from the previous transaction's, so
        // rows group correctly only if data arrives ordered by date. For example, months Jan, Jan,
        // Feb give a header before the first and third transactions.
        var lastHeaderText = ""
        for (transaction in data) {
            val itemList = mutableListOf<BankTransactionsListItem>()

            val headerText = transaction.datedOn.toShortMonthString()
            if (lastHeaderText != headerText) {
                itemList.add(BankTransactionsListItem.DateHeaderItem(headerText))
                lastHeaderText = headerText
            }

            // Every explanation gets its own row, and all of them share the transaction's url. A
            // transaction with two explanations therefore yields two rows.
            itemList += transaction.bankTransactionExplanations.map { explanation ->
                BankTransactionsListItem.TransactionItem(
                    bankAccountUrl = transaction.bankAccount,
                    url = transaction.url,
                    explanationUrl = explanation.url,
                    title = explanation.description,
                    amount = explanation.grossValue,
                    icon = transaction.getIcon(explanation),
                    colour = transaction.getColour(explanation),
                    subtitle = explanation.detail,
                    hasAttachment = explanation.attachment?.let { true } ?: false
                )
            }

            // If there is anything unexplained at the end of the list then add that too
            if (!transaction.isFullyExplained) {
                // The row for the remaining unexplained amount uses the transaction's own
                // description and has no explanation url. A partly explained transaction therefore
                // shows its explanation rows followed by this one.
                itemList += BankTransactionsListItem.TransactionItem(
                    bankAccountUrl = transaction.bankAccount,
                    explanationUrl = "",
                    url = transaction.url,
                    title = transaction.description,
                    amount = transaction.unexplainedAmount,
                    icon = transaction.getIcon(),
                    colour = transaction.getColour(),
                    hasAttachment = false
                )
            }
            items += itemList
        }
        return items
    }

    /**
     * Builds the row that stands for the next page, holding the index to continue from.
     */
    override fun createContinuation(nextIndex: Int) = BankTransactionsListItem.Continuation(nextIndex)

    /**
     * This is the adapter callback, passed straight to the view.
     */
    override fun onItemSelected(currency: Currency, transactionUrl: String, explanationUrl: String) {
        (view as View).openExplanation(currency, transactionUrl, explanationUrl)
    }

    interface View : PagedListPresenter.View<BankTransactionsListItem> {
        fun openExplanation(currency: Currency, transactionUrl: String, explanationUrl: String)
        fun createTransaction(bankAccountUrl: String)
    }

    /**
     * The event is logged before the view is asked to create a transaction for this account.
     */
    fun addTransaction() {
        analyticsHandler.logEvent(Event(Event.CategoryType.BANKING, "new_manual_transaction"))
        (view as View).createTransaction(bankAccountUrl)
    }
}

/**
 * Checks run in order, so a manual transaction gets the person icon on every row, even when
 * explained. A remainder row is built without an explanation, so a transaction that is not fully
 * explained gets the question mark there.
 */
private fun BankTransaction.getIcon(explanation: BankTransaction.Explanation? = null) = when {
    isManual -> R.drawable.ic_person_white_24dp
    explanation != null || isFullyExplained -> R.drawable.ic_tick_blue
    else -> R.drawable.ic_question_mark
}
