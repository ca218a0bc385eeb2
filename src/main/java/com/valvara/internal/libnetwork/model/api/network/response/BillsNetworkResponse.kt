/*
 * Maps a page of bills, decoded with Gson from JSON, into the app's Bill model. The outer response
 * holds the raw items under the "bills" key. Its toDataResponse wraps them in a PagedListResponse,
 * converting each item through BillsNetworkItem.toDataResponse with one shared TimestampProvider,
 * which is only handed on to the attachment conversion. The item conversion turns string IDs into
 * category and contact references, pairs each money value with the bill's own currency, and
 * replaces missing optional values with fixed fallbacks. Paging values come from the caller, not
 * from the JSON.
 */
package com.valvara.internal.libnetwork.model.api.network.response

import com.valvara.internal.enums.ECVATStatus
import com.valvara.internal.enums.Recurrence
import com.valvara.internal.enums.SalesTaxStatus
import com.valvara.internal.libnetwork.data.reference.CategoryReference
import com.valvara.internal.libnetwork.data.reference.ContactReference
import com.valvara.internal.libnetwork.model.api.common.BillStatus
import com.valvara.internal.libnetwork.model.api.common.RebillType
import com.valvara.internal.libnetwork.model.api.common.TaxRate
import com.valvara.internal.libnetwork.model.api.data.Bill
import com.valvara.internal.libnetwork.model.api.data.LinkProjectProperties
import com.valvara.internal.model.common.Amount
import com.valvara.internal.model.common.Currency
import com.valvara.internal.model.common.DateWrapper
import com.valvara.internal.util.PagedListResponse
import com.valvara.internal.util.TimestampProvider
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal
import java.util.Date

/**
 * Top-level JSON body; the bills list defaults to empty, so a response with no items yields an
 * empty page rather than failing.
 */
data class BillsNetworkResponse(
    @SerializedName("bills")
    val bills: List<BillsNetworkItem> = emptyList()
) {
    /**
     * hasMoreItems and nextIndex are passed through unchanged, and map keeps the server's item
     * order, so the page lists bills exactly as received.
     */
    fun toDataResponse(
        hasMoreItems: Boolean,
        nextIndex: Int,
        timestampProvider: TimestampProvider
    ): PagedListResponse<Bill> = PagedListResponse(
        hasMoreItems = hasMoreItems,
        nextIndex = nextIndex,
        listData = bills.map { it.toDataResponse(timestampProvider) }
    )

    /**
     * One bill as the server sends it: dates default to the epoch (Date(0L)), amounts to zero and
     * strings to empty, while several tax and project fields stay nullable until conversion.
     */
    data class BillsNetworkItem(
        val attachment: AttachmentNetworkResponse.AttachmentNetworkItem?,
        val category: String = "",
        val comments: String? = "",
        @SerializedName("contact_name")
        val contactName: String = "",
        val contact: String = "",
        val currency: Currency,
        @SerializedName("dated_on")
        val datedOn: Date = Date(0L),
        @SerializedName("due_on")
        val dueOn: Date = Date(0L),
        @SerializedName("due_value")
        val dueValue: BigDecimal = BigDecimal.ZERO,
        @SerializedName("ec_status")
        val ecStatus: ECVATStatus? = null,
        @SerializedName("locked_attributes")
        val lockedAttributes: List<String>?,
        @SerializedName("locked_reason")
        val lockedReason: String = "",
        @SerializedName("manual_sales_tax_amount")
        val manualSalesTaxAmount: BigDecimal?,
        @SerializedName("paid_on")
        val paidOn: Date?,
        @SerializedName("paid_value")
        val paidValue: BigDecimal = BigDecimal.ZERO,
        val project: String?,
        @SerializedName("rebill_factor")
        val rebillFactor: BigDecimal?,
        @SerializedName("rebill_type")
        val rebillType: RebillType?,
        @SerializedName("recurring")
        val recurring: Recurrence? = null,
        @SerializedName("recurring_end_date")
        val recurringEndDate: Date? = null,
        val reference: String = "",
        @SerializedName("sales_tax_rate")
        val salesTaxRate: BigDecimal = BigDecimal.ZERO,
        @SerializedName("sales_tax_status")
        val salesTaxStatus: SalesTaxStatus = SalesTaxStatus.UNKNOWN,
        @SerializedName("sales_tax_value")
        val salesTaxValue: BigDecimal? = BigDecimal.ZERO,
        @SerializedName("second_sales_tax_rate")
        val secondSalesTaxRate: BigDecimal = BigDecimal.ZERO,
        @SerializedName("second_sales_tax_status")
        val secondSalesTaxStatus: SalesTaxStatus = SalesTaxStatus.UNKNOWN,
        @SerializedName("second_sales_tax_value")
        val secondSalesTaxValue: BigDecimal? = BigDecimal.ZERO,
        val status: BillStatus = BillStatus.UNKNOWN,
        @SerializedName("total_value")
        val totalValue: BigDecimal = BigDecimal.ZERO,
        val url: String = ""
    ) {
        // Every BigDecimal becomes an Amount in this bill's currency. Nulls fall back to "" for
        // comments, UK_NON_EC for ecStatus, an empty list for lockedAttributes and zero for both
        // tax values. A manual tax amount is stored as its absolute value, so -12.50 becomes
        // 12.50. The first tax rate falls back to AUTO_RATE when createSalesTaxRate returns null.
        // The second rate gets no manual amount and is passed on without that fallback.
        fun toDataResponse(
            timestampProvider: TimestampProvider
        ): Bill = Bill(
            attachment = attachment?.toDataItem(timestampProvider),
            category = CategoryReference(category),
            comments = comments ?: "",
            contactName = contactName,
            contact = ContactReference(contact),
            currency = currency,
            datedOn = datedOn,
            dueOn = dueOn,
            dueValue = Amount(currency, dueValue),
            ecStatus = ecStatus ?: ECVATStatus.UK_NON_EC,
            lockedAttributes = lockedAttributes ?: emptyList(),
            lockedReason = lockedReason,
            manualSalesTaxAmount = manualSalesTaxAmount?.let { Amount(currency, it.abs()) },
            paidOn = paidOn,
            paidValue = Amount(currency, paidValue),
            project = LinkProjectProperties.create(project, rebillType, rebillFactor),
            recurring = recurring ?: Recurrence.DOES_NOT_RECUR,
            recurringEndDate = let {
                // The end date is kept only for a bill that actually recurs. For example, a
                // recurring bill with an end date gives ChosenDate(end), one without gives
                // Forever(), and a non-recurring bill gives null even when an end date was sent.
                when (recurring) {
                    // A null recurrence is treated like DOES_NOT_RECUR, matching the fallback used
                    // for the recurring field above.
                    null, Recurrence.DOES_NOT_RECUR -> null
                    else -> recurringEndDate?.let { DateWrapper.ChosenDate(it) }
                        ?: DateWrapper.Forever()
                }
            },
            reference = reference,
            salesTaxRate = TaxRate.createSalesTaxRate(
                salesTaxStatus = salesTaxStatus,
                salesTaxRate = salesTaxRate,
                manualSalesTaxAmount = manualSalesTaxAmount
            ) ?: TaxRate.AUTO_RATE,
            salesTaxStatus = salesTaxStatus,
            salesTaxValue = Amount(currency, salesTaxValue ?: BigDecimal.ZERO),
            secondSalesTaxRate = TaxRate.createSalesTaxRate(
                salesTaxStatus = secondSalesTaxStatus,
                salesTaxRate = secondSalesTaxRate
            ),
            secondSalesTaxValue = Amount(currency, secondSalesTaxValue ?: BigDecimal.ZERO),
            secondSalesTaxStatus = secondSalesTaxStatus,
            status = status,
            totalValue = Amount(currency, totalValue),
            url = url
        )
    }
}
