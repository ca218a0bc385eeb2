/*
 * Models a bank transaction from the API together with the explanations that account for its
 * amount, and lets cached transaction lists decide which transactions they hold. BankTransaction
 * is a CacheListItem. Its key joins its url and bank account, and its membership test reads a
 * request type and an account from the cache key's arguments. Explanation gives most fields
 * defaults so that partial explanations can be built. Its companion factories prefill a new
 * explanation either from an existing transaction or from a bank account, using the company's tax
 * settings in both cases. createBlankTransaction builds an empty manual transaction for an account
 * in that account's currency.
 */
package com.valvara.internal.libnetwork.model.api.data

import com.valvara.internal.enums.AssetLife
import com.valvara.internal.enums.ECVATStatus
import com.valvara.internal.enums.MOSSCountry
import com.valvara.internal.extension.today
import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.CacheListItem
import com.valvara.internal.libnetwork.data.reference.BankAccountReference
import com.valvara.internal.libnetwork.data.reference.BillReference
import com.valvara.internal.libnetwork.data.reference.CapitalAssetReference
import com.valvara.internal.libnetwork.data.reference.CategoryReference
import com.valvara.internal.libnetwork.data.reference.InvoiceReference
import com.valvara.internal.libnetwork.data.reference.StockItemReference
import com.valvara.internal.libnetwork.data.reference.UserReference
import com.valvara.internal.libnetwork.data.repos.BankTransactionsRepositoryImpl
import com.valvara.internal.libnetwork.model.api.common.ExplanationType
import com.valvara.internal.libnetwork.model.api.common.TaxRate
import com.valvara.internal.model.common.Amount
import com.valvara.internal.model.common.Attachment
import com.valvara.internal.model.common.Currency
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal
import java.util.Date

/**
 * The unexplainedAmount field is what remains of amount that its explanations do not yet cover,
 * and a value of zero means the transaction is fully explained.
 */
data class BankTransaction(
    val amount: Amount,
    val bankAccount: String,
    val bankTransactionExplanations: List<Explanation>,
    val datedOn: Date,
    val description: String,
    val fullDescription: String,
    val isManual: Boolean,
    val matchingTransactionsCount: Int,
    @SerializedName("unexplained_amount")
    val unexplainedAmount: Amount,
    val url: String
) : CacheListItem {
    /**
     * Defaults stand for "not set": zero amounts in Currency.UNKNOWN, a Date at epoch zero, empty
     * strings and null references. ecVatStatus defaults to UNKNOWN rather than null.
     */
    data class Explanation(
        val attachment: Attachment? = null,
        @SerializedName("asset_life_years")
        val assetLifeYears: AssetLife? = null,
        val bankAccount: BankAccountReference? = null,
        val bankTransaction: String? = null,
        val category: CategoryReference? = null,
        val datedOn: Date = Date(0L),
        val description: String = "",
        val detail: String = "",
        val disposedAsset: CapitalAssetReference? = null,
        @SerializedName("ec_vat_status")
        val ecVatStatus: ECVATStatus? = ECVATStatus.UNKNOWN,
        val foreignCurrencyValue: Amount? = null,
        val grossValue: Amount = Amount(Currency.UNKNOWN, BigDecimal.ZERO),
        val hasPendingOperation: Boolean = false,
        val isLocked: Boolean = false,
        val isMoneyIn: Boolean = false,
        val isMoneyOut: Boolean = false,
        val isMoneyPaidToUser: Boolean = false,
        val isNew: Boolean = false,
        val markedForReview: Boolean = false,
        val paidBill: BillReference? = null,
        val paidInvoice: InvoiceReference? = null,
        val paidUser: UserReference? = null,
        val placeOfSupply: MOSSCountry? = null,
        val receiptReference: String? = null,
        val salesTaxRate: TaxRate? = null,
        val salesTaxValue: Amount = Amount(Currency.UNKNOWN, BigDecimal.ZERO),
        val secondSalesTaxRate: TaxRate? = null,
        val secondSalesTaxValue: Amount = Amount(Currency.UNKNOWN, BigDecimal.ZERO),
        val stockItem: StockItemReference? = null,
        @SerializedName("stock_altering_quantity")
        val stockAlteringQuantity: BigDecimal = BigDecimal.ZERO,
        @SerializedName("transaction_description")
        val transactionDescription: String = "",
        val transferValue: Amount = Amount(Currency.UNKNOWN, BigDecimal.ZERO),
        val type: ExplanationType? = null,
        val url: String = "",
        @SerializedName("linked_transfer_account")
        val linkedTransferAccount: BankAccountReference? = null,
        @SerializedName("linked_project")
        val linkedProject: LinkProjectProperties = LinkProjectProperties.Unlinked
    ) {

        // True only when type is one of the eight listed kinds, so a null type or any other kind
        // gives false. The list is rebuilt on every call.
        fun hasVat(): Boolean {
            return type in listOf(
                ExplanationType.ASSET_DISPOSAL,
                ExplanationType.ASSET_PURCHASE,
                ExplanationType.REFUND,
                ExplanationType.PAYMENT,
                ExplanationType.SALES,
                ExplanationType.SALES_REFUND,
                ExplanationType.SALE_OF_STOCK,
                ExplanationType.STOCK_PURCHASE
            )
        }

        companion object {
            /**
             * grossValue is set to the transaction's unexplained amount, so the new explanation
             * covers exactly what is left. Exactly one of isMoneyIn and isMoneyOut is true,
             * whichever way isPositive treats a zero amount. ecVatStatus is UK_NON_EC only when EC
             * VAT reporting is enabled and is otherwise an explicit null, overriding the UNKNOWN
             * default.
             */
            fun createDefaultForTransaction(
                transaction: BankTransaction,
                company: SettingsResponse.Company
            ) = Explanation(
                bankAccount = BankAccountReference(transaction.bankAccount),
                bankTransaction = transaction.url,
                datedOn = transaction.datedOn,
                description = transaction.fullDescription,
                ecVatStatus = if (company.ecVatReportingEnabled) ECVATStatus.UK_NON_EC else null,
                grossValue = transaction.unexplainedAmount,
                hasPendingOperation = false,
                isLocked = false,
                isMoneyIn = transaction.amount.isPositive(),
                isMoneyOut = !transaction.amount.isPositive(),
                isMoneyPaidToUser = false,
                isNew = true,
                markedForReview = false,
                salesTaxRate = company.applicableSalesTaxRate,
                secondSalesTaxRate = TaxRate.OUT_OF_SCOPE_RATE,
                transactionDescription = transaction.description
            )

            /**
             * Unlike createDefaultForTransaction, this factory links no bank transaction and sets
             * neither money direction. It dates the explanation today and starts it at zero in the
             * currency of the account's current balance.
             */
            fun createNewExplanation(
                bankAccount: BankAccountsResponse.BankAccount,
                company: SettingsResponse.Company
            ) = Explanation(
                bankAccount = BankAccountReference(bankAccount.url),
                datedOn = Date().today(),
                ecVatStatus = if (company.ecVatReportingEnabled) ECVATStatus.UK_NON_EC else null,
                grossValue = Amount(bankAccount.currentBalance.currency, BigDecimal.ZERO),
                hasPendingOperation = false,
                isLocked = false,
                isMoneyIn = false,
                isMoneyOut = false,
                isMoneyPaidToUser = false,
                isNew = true,
                markedForReview = false,
                salesTaxRate = company.applicableSalesTaxRate,
                secondSalesTaxRate = TaxRate.OUT_OF_SCOPE_RATE
            )
        }
    }

    /**
     * Plain concatenation with no separator, so a blank transaction with an empty url is keyed by
     * its account url alone.
     */
    override fun uniqueKey(): String {
        return url + bankAccount
    }

    /**
     * This expects args[0] to be a TransactionsRequestType and args[1] to be an account url. Fewer
     * arguments throw an index error, and a different first argument fails the cast. The account
     * is checked first, so a transaction from another account never matches any request type.
     */
    override fun isMemberOf(cacheKey: CacheKey): Boolean {
        if (cacheKey.args[1] != bankAccount) return false
        when (cacheKey.args[0] as BankTransactionsRepositoryImpl.TransactionsRequestType) {
            BankTransactionsRepositoryImpl.TransactionsRequestType.ALL -> return true
            BankTransactionsRepositoryImpl.TransactionsRequestType.UNEXPLAINED -> {
                // compareTo ignores scale, so 0.00 counts as zero, while equals would treat 0.00
                // and 0 as different. For example, an unexplained value of -12.50 matches this
                // request type, but 0.00 does not.
                if (unexplainedAmount.value.compareTo(BigDecimal.ZERO) != 0) return true
            }
            BankTransactionsRepositoryImpl.TransactionsRequestType.MARKED_FOR_REVIEW -> {
                // One explanation flagged for review is enough for the whole transaction to belong
                // to the review list.
                if (bankTransactionExplanations.any { it.markedForReview }) return true
            }
        }
        // This is reached by UNEXPLAINED and MARKED_FOR_REVIEW requests whose condition failed.
        return false
    }

    val isFullyExplained: Boolean get() {
        // This uses the same scale-insensitive zero test as the UNEXPLAINED case, so a transaction
        // is fully explained exactly when it would not appear in an unexplained list for its
        // account.
        return unexplainedAmount.value.compareTo(BigDecimal.ZERO) == 0
    }

    companion object {
        /**
         * This marks the transaction as manual with no explanations or matches. It has an empty
         * url, so it is not yet tied to any transaction on the server.
         */
        fun createBlankTransaction(bankAccount: BankAccountsResponse.BankAccount) =
            BankTransaction(
                amount = Amount(bankAccount.currentBalance.currency, BigDecimal.ZERO),
                bankAccount = bankAccount.url,
                bankTransactionExplanations = emptyList(),
                datedOn = Date().today(),
                description = "",
                fullDescription = "",
                isManual = true,
                matchingTransactionsCount = 0,
                unexplainedAmount = Amount(bankAccount.currentBalance.currency, BigDecimal.ZERO),
                url = ""
            )
    }
}
