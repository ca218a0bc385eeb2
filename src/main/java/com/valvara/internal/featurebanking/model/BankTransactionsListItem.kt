/*
 * Defines the kinds of row in a transaction list as a sealed hierarchy. A when over an item can
 * then cover transaction rows, date headers and the continuation marker without an else branch.
 */
package com.valvara.internal.featurebanking.model

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.valvara.internal.model.common.Amount

sealed class BankTransactionsListItem {
    data class TransactionItem(
        val bankAccountUrl: String,
        val explanationUrl: String,
        val url: String,
        val title: String,
        val amount: Amount,
        @DrawableRes val icon: Int,
        @ColorRes val colour: Int,
        val subtitle: String? = null,
        val hasAttachment: Boolean
    ) : BankTransactionsListItem()

    data class DateHeaderItem(val title: String) : BankTransactionsListItem()

    data class Continuation(val nextIndex: Int) : BankTransactionsListItem()
}
