/*
 * Holds the Gson model of a bank transaction explanation response and converts it into the app's
 * domain BankTransaction.Explanation. Gson fills the outer wrapper from the
 * "bank_transaction_explanation" key, and the nested class holds the raw JSON fields. Callers then
 * use toDataResponse with a currency and a TimestampProvider. The mapping keeps no state of its
 * own. Raw ids become typed references, plain BigDecimal values become Amounts, and missing
 * optional values fall back to UNKNOWN enums, empty text or zero.
 */
package com.valvara.internal.libnetwork.model.api.network.response

import com.valvara.internal.enums.AssetLife
import com.valvara.internal.enums.ECVATStatus
import com.valvara.internal.enums.MOSSCountry
import com.valvara.internal.enums.SalesTaxStatus
import com.valvara.internal.libnetwork.data.reference.BankAccountReference
import com.valvara.internal.libnetwork.data.reference.BillReference
import com.valvara.internal.libnetwork.data.reference.CapitalAssetReference
import com.valvara.internal.libnetwork.data.reference.CategoryReference
import com.valvara.internal.libnetwork.data.reference.InvoiceReference
import com.valvara.internal.libnetwork.data.reference.StockItemReference
import com.valvara.internal.libnetwork.data.reference.UserReference
import com.valvara.internal.libnetwork.model.api.common.ExplanationType
import com.valvara.internal.libnetwork.model.api.common.RebillType
import com.valvara.internal.libnetwork.model.api.common.TaxRate
import com.valvara.internal.libnetwork.model.api.data.BankTransaction
import com.valvara.internal.libnetwork.model.api.data.LinkProjectProperties
import com.valvara.internal.model.common.Amount
import com.valvara.internal.model.common.Currency
import com.valvara.internal.util.TimestampProvider
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal
import java.util.Date

/**
 * Envelope for the one JSON object under "bank_transaction_explanation". Callers reach the mapping
 * through bankTransactionExplanation.
 */
data class ExplanationNetworkResponse(
    @SerializedName("bank_transaction_explanation") val bankTransactionExplanation: BankTransactionNetworkExplanation
) {
    data class BankTransactionNetworkExplanation(
        @SerializedName("asset_life_years") val assetLifeYears: AssetLife?,
        @SerializedName("attachment") val attachment: AttachmentNetworkResponse.AttachmentNetworkItem?,
        @SerializedName("bank_account") val bankAccount: String,
        @SerializedName("bank_transaction") val bankTransaction: String,
        val category: String?,
        @SerializedName("dated_on") val datedOn: Date,
        val description: String?,
        val detail: String?,
        @SerializedName("disposed_asset") val disposedAsset: String?,
        @SerializedName("ec_status") val ecVatStatus: ECVATStatus?,
        @SerializedName("foreign_currency") val foreignCurrency: Currency?,
        @SerializedName("foreign_currency_value") val foreignCurrencyValue: BigDecimal?,
        @SerializedName("gross_value") val grossValue: BigDecimal,
        @SerializedName("has_pending_operation") val hasPendingOperation: Boolean,
        @SerializedName("is_locked") val isLocked: Boolean,
        @SerializedName("is_money_in") val isMoneyIn: Boolean,
        @SerializedName("is_money_out") val isMoneyOut: Boolean,
        @SerializedName("is_money_paid_to_user") val isMoneyPaidToUser: Boolean,
        @SerializedName("marked_for_review") val markedForReview: Boolean,
        @SerializedName("paid_bill") val paidBill: String? = null,
        @SerializedName("paid_invoice") val paidInvoice: String? = null,
        @SerializedName("paid_user") val paidUser: String? = null,
        @SerializedName("place_of_supply") val placeOfSupply: MOSSCountry? = null,
        @SerializedName("receipt_reference") val receiptReference: String? = null,
        @SerializedName("sales_tax_rate") val salesTaxRate: BigDecimal?,
        @SerializedName("sales_tax_status") val salesTaxStatus: SalesTaxStatus?,
        @SerializedName("sales_tax_value") val salesTaxValue: BigDecimal?,
        @SerializedName("second_sales_tax_rate") val secondSalesTaxRate: BigDecimal?,
        @SerializedName("second_sales_tax_status") val secondSalesTaxStatus: SalesTaxStatus?,
        @SerializedName("second_sales_tax_value") val secondSalesTaxValue: BigDecimal?,
        @SerializedName("stock_altering_quantity") val stockAlteringQuantity: BigDecimal?,
        @SerializedName("stock_item") val stockItem: String? = null,
        @SerializedName("transaction_description") val transactionDescription: String,
        @SerializedName("transfer_value") val transferValue: BigDecimal,

        // LinkProjectProperties
        val project: String?,
        @SerializedName("rebill_factor") val rebillFactor: BigDecimal?,
        @SerializedName("rebill_to_project") val rebillToProject: String?,
        @SerializedName("rebill_type") val rebillType: RebillType?,

        val type: ExplanationType = ExplanationType.UNKNOWN,
        val url: String,
        @SerializedName("linked_transfer_account") val linkedTransferAccount: String? = ""
    ) {
        // The caller's currency is attached to grossValue, transferValue and both sales tax
        // values. foreignCurrencyValue becomes an Amount only when foreignCurrency and
        // foreignCurrencyValue are both non-null, otherwise it is null. For example, grossValue
        // 120.00 with a null salesTaxValue gives Amount(currency, 120.00) and Amount(currency, 0).
        // Each tax status is paired with its rate through TaxRate.createSalesTaxRate. Null
        // assetLifeYears and ecVatStatus map to UNKNOWN, null description and detail map to "",
        // and a null stockAlteringQuantity maps to zero. Nullable ids are wrapped only when
        // present. timestampProvider is used only to convert the attachment.
        fun toDataResponse(currency: Currency, timestampProvider: TimestampProvider) = BankTransaction.Explanation(
            attachment = attachment?.toDataItem(timestampProvider),
            assetLifeYears = assetLifeYears ?: AssetLife.UNKNOWN,
            bankAccount = BankAccountReference(bankAccount),
            bankTransaction = bankTransaction,
            category = category?.let { CategoryReference(it) },
            datedOn = datedOn,
            description = description ?: "",
            detail = detail ?: "",
            disposedAsset = disposedAsset?.let { CapitalAssetReference(it) },
            ecVatStatus = ecVatStatus ?: ECVATStatus.UNKNOWN,
            foreignCurrencyValue =
                if (foreignCurrency == null || foreignCurrencyValue == null) null
                else Amount(foreignCurrency, foreignCurrencyValue),
            grossValue = Amount(currency, grossValue),
            hasPendingOperation = hasPendingOperation,
            isLocked = isLocked,
            isMoneyIn = isMoneyIn,
            isMoneyOut = isMoneyOut,
            isMoneyPaidToUser = isMoneyPaidToUser,
            markedForReview = markedForReview,
            paidBill = paidBill?.let { BillReference(it) },
            paidInvoice = paidInvoice?.let { InvoiceReference(it) },
            paidUser = paidUser?.let { UserReference(it) },
            placeOfSupply = placeOfSupply,
            receiptReference = receiptReference,
            salesTaxRate = TaxRate.createSalesTaxRate(salesTaxStatus, salesTaxRate),
            salesTaxValue = Amount(currency, salesTaxValue ?: BigDecimal.ZERO),
            secondSalesTaxRate = TaxRate.createSalesTaxRate(secondSalesTaxStatus, secondSalesTaxRate),
            secondSalesTaxValue = Amount(currency, secondSalesTaxValue ?: BigDecimal.ZERO),
            stockItem = stockItem?.let { StockItemReference(it) },
            stockAlteringQuantity = stockAlteringQuantity ?: BigDecimal.ZERO,
            transactionDescription = transactionDescription,
            transferValue = Amount(currency, transferValue),
            type = type,
            url = url,
            linkedTransferAccount = linkedTransferAccount?.let { BankAccountReference(it) },
            linkedProject = LinkProjectProperties.create(
                project,
                rebillType,
                rebillFactor
            )
        )
    }
}
