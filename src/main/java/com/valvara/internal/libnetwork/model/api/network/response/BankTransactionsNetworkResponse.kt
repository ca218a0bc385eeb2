/*
 * Maps a parsed list of bank transactions into a data-layer page of BankTransaction. The outer
 * response holds only the items. The caller supplies the page index, the more-available flag, the
 * currency and the timestamp provider. These values pass down through each item into its
 * explanations, so raw BigDecimal amounts become Amount values only at this step.
 */
package com.valvara.internal.libnetwork.model.api.network.response

import com.valvara.internal.libnetwork.model.api.data.BankTransaction
import com.valvara.internal.model.common.Amount
import com.valvara.internal.model.common.Currency
import com.valvara.internal.util.PagedListResponse
import com.valvara.internal.util.TimestampProvider
import com.google.gson.annotations.SerializedName

import java.math.BigDecimal
import java.util.Date

/**
 * The JSON body carries no currency or paging data, so these values must come from the caller when
 * the response is converted.
 */
data class BankTransactionsNetworkResponse(
    @SerializedName("bank_transactions")
    val bankTransactions: List<BankTransactionNetworkItem>
) {

    /**
     * Arguments go to PagedListResponse by position, hasMoreAvailable before nextIndex, which is
     * the reverse of this method's parameter order. An empty bank_transactions array gives an
     * empty page that still carries the caller's flag and index.
     */
    fun toDataResponse(
        nextIndex: Int,
        hasMoreAvailable: Boolean,
        currency: Currency,
        timestampProvider: TimestampProvider
    ): PagedListResponse<BankTransaction> = PagedListResponse(
        hasMoreAvailable,
        nextIndex,
        bankTransactions.map { it.toDataResponse(currency, timestampProvider) }
    )

    data class BankTransactionNetworkItem(
        val amount: BigDecimal,
        @SerializedName("bank_account")
        val bankAccount: String,
        @SerializedName("bank_transaction_explanations")
        val explanations: List<ExplanationNetworkResponse.BankTransactionNetworkExplanation>,
        @SerializedName("dated_on")
        val datedOn: Date,
        val description: String,
        @SerializedName("full_description")
        val fullDescription: String,
        @SerializedName("is_manual")
        val isManual: Boolean,
        @SerializedName("matching_transactions_count")
        val matchingTransactionsCount: Int,
        @SerializedName("unexplained_amount")
        val unexplainedAmount: BigDecimal,
        val url: String
    ) {

        // One currency covers amount, unexplainedAmount and every explanation.
        fun toDataResponse(
            currency: Currency,
            timestampProvider: TimestampProvider
        ): BankTransaction = BankTransaction(
            amount = Amount(currency, amount),
            bankAccount = bankAccount,
            datedOn = datedOn,
            description = description,
            fullDescription = fullDescription,
            isManual = isManual,
            matchingTransactionsCount = matchingTransactionsCount,
            unexplainedAmount = Amount(currency, unexplainedAmount),
            url = url,
            bankTransactionExplanations = explanations.map { it.toDataResponse(currency, timestampProvider) }
        )
    }
}
