/*
 * Models the server's guessed explanation for a bank transaction, which Gson fills from JSON
 * through the SerializedName keys, and turns it into a BankTransaction.Explanation. The outer
 * response wraps one GuessExplanation under a single key, and Matching is a nested object inside
 * that guess. toDataResponse must be given the transaction being explained, because the currency
 * and the money-in or money-out direction come from that transaction and not from the guess. A
 * TimestampProvider supplies the current time for fields that are missing.
 */
package com.valvara.internal.libnetwork.model.api.network.response

import com.valvara.internal.enums.ECVATStatus
import com.valvara.internal.libnetwork.data.reference.BankAccountReference
import com.valvara.internal.libnetwork.data.reference.CategoryReference
import com.valvara.internal.libnetwork.model.api.common.ExplanationType
import com.valvara.internal.libnetwork.model.api.common.TaxRate
import com.valvara.internal.libnetwork.model.api.data.BankTransaction
import com.valvara.internal.model.common.Amount
import com.valvara.internal.model.common.Currency
import com.valvara.internal.util.TimestampProvider
import com.google.gson.annotations.SerializedName

import java.math.BigDecimal
import java.util.Date

data class GuessExplanationNetworkResponse(
    @SerializedName("bank_transaction_explanation") val bankTransactionExplanation: GuessExplanation
) {
    /**
     * Every field is nullable and defaults to null, so any key may be absent from the JSON, and
     * toDataResponse supplies the fallback values.
     */
    data class GuessExplanation(
        @SerializedName("bank_account_id") val bankAccountId: Int? = null,
        @SerializedName("bank_transaction_id") val bankTransactionId: Int? = null,
        @SerializedName("dated_on") val datedOn: Date? = null,
        @SerializedName("transaction_description") val transactionDescription: String? = null,
        @SerializedName("description") val description: String? = null,
        @SerializedName("detail") val detail: String? = null,
        @SerializedName("ec_status") val ecVatStatus: ECVATStatus? = null,
        @SerializedName("main_type") val mainType: ExplanationType? = null,
        @SerializedName("entry_type") val entryType: String? = null,
        @SerializedName("foreign_currency") val foreignCurrency: Currency? = null,
        @SerializedName("foreign_currency_value") val foreignCurrencyValue: BigDecimal? = null,
        @SerializedName("gross_value") val grossValue: BigDecimal? = null,
        @SerializedName("sales_tax_rate") val salesTaxRate: BigDecimal? = null,
        @SerializedName("second_sales_tax_rate") val secondSalesTaxRate: BigDecimal? = null,
        @SerializedName("marked_for_review") val markedForReview: Boolean? = null,
        @SerializedName("nominal_code") val nominalCode: Int? = null,
        @SerializedName("has_pending_operation") val hasPendingOperation: Boolean? = null,
        @SerializedName("has_attachment") val hasAttachment: Boolean? = null,
        @SerializedName("attachment") val attachment: AttachmentNetworkResponse.AttachmentNetworkItem? = null,
        @SerializedName("matching") val matching: Matching? = null,
        @SerializedName("bank_transaction") val bankTransaction: String? = null,
        @SerializedName("bank_account") val bankAccount: String? = null,
        @SerializedName("category") val category: String? = null,
    ) {
        // Fills in fallbacks for missing values: no date becomes the provider's current timestamp,
        // missing text becomes empty, missing flags become false, and a missing type becomes
        // UNKNOWN. For example, with no gross_value and a transaction amount in EUR, grossValue is
        // Amount(EUR, 0). A foreign amount is built only when both the currency and the value are
        // present. isMoneyIn and isMoneyOut are always opposites, and isNew is always true.
        fun toDataResponse(
            transaction: BankTransaction,
            timestampProvider: TimestampProvider
        ) = BankTransaction.Explanation(
            attachment = if (attachment != null) {
                // Only an explicit true keeps the attachment, so a null or false hasAttachment
                // drops an attachment that was sent.
                if (hasAttachment == true) {
                    // The timestamp provider is passed on so the attachment item can be converted
                    // with the same clock.
                    attachment.toDataItem(timestampProvider)
                } else {
                    null
                }
            } else {
                null
            },
            bankAccount = bankAccount?.let { BankAccountReference(it) },
            bankTransaction = bankTransaction,
            category = category?.let { CategoryReference(it) },
            datedOn = datedOn ?: Date(timestampProvider.getTimestamp()),
            description = description.orEmpty(),
            detail = detail.orEmpty(),
            ecVatStatus = ecVatStatus,
            foreignCurrencyValue = foreignCurrency?.let { foreignCurrency ->
                foreignCurrencyValue?.let { value ->
                    Amount(
                        foreignCurrency,
                        value
                    )
                }
            },
            grossValue = Amount(
                transaction.amount.currency,
                grossValue ?: BigDecimal.ZERO
            ),
            hasPendingOperation = hasPendingOperation ?: false,
            isMoneyIn = transaction.amount.isPositive(),
            isMoneyOut = !transaction.amount.isPositive(),
            isNew = true,
            markedForReview = markedForReview ?: false,
            salesTaxRate = TaxRate.createSalesTaxRate(null, salesTaxRate),
            transactionDescription = transactionDescription.orEmpty(),
            type = mainType ?: ExplanationType.UNKNOWN
        )
    }

    /**
     * These counts have no defaults, unlike the fields of GuessExplanation, so a Kotlin caller
     * must pass both.
     */
    data class Matching(
        @SerializedName("manual_entries") val manualEntries: Int?,
        @SerializedName("similar_transactions") val similarTransactions: Int?,
    )
}
