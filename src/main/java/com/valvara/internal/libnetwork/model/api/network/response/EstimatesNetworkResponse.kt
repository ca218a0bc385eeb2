/*
 * Turns a decoded estimates list response into domain Estimate objects for paged display. Each
 * EstimateNetworkItem maps itself to an Estimate, wrapping its money values in Amount with the
 * estimate's own currency and filling defaults for absent optional keys. The outer response maps
 * its whole list that way and adds paging details supplied by the caller, since this payload does
 * not carry them.
 */
package com.valvara.internal.libnetwork.model.api.network.response

import com.valvara.internal.enums.ECVATStatus
import com.valvara.internal.enums.MOSSCountry
import com.valvara.internal.libnetwork.data.reference.ContactReference
import com.valvara.internal.libnetwork.data.reference.ProjectReference
import com.valvara.internal.libnetwork.model.api.common.EstimateStatus
import com.valvara.internal.libnetwork.model.api.common.EstimateType
import com.valvara.internal.libnetwork.model.api.data.Estimate
import com.valvara.internal.model.common.Amount
import com.valvara.internal.model.common.Currency
import com.valvara.internal.util.PagedListResponse
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal
import java.util.Date

/**
 * Holds only the decoded estimates; hasMoreItems and nextIndex must come from whoever requested
 * this page.
 */
data class EstimatesNetworkResponse(
    val estimates: List<EstimateNetworkItem>
) {

    data class EstimateNetworkItem(
        val contact: String,
        @SerializedName("contact_name")
        val contactName: String,
        val currency: Currency,
        @SerializedName("dated_on")
        val datedOn: Date,
        @SerializedName("discount_percent")
        val discount: BigDecimal?,
        @SerializedName("ec_status")
        val ecStatus: ECVATStatus?,
        @SerializedName("estimate_items")
        val estimateItems: List<InvoicesNetworkResponse.InvoiceItemNetworkItem>?,
        @SerializedName("estimate_type")
        val estimateType: EstimateType,
        @SerializedName("is_interim_uk_vat")
        val isInterimUkVAT: Boolean,
        @SerializedName("include_sales_tax_on_total_value")
        val includeSalesTaxOnTotalValue: Boolean,
        @SerializedName("involves_sales_tax")
        val involvesSalesTax: Boolean,
        @SerializedName("invoice")
        val invoice: String?,
        @SerializedName("notes")
        val notes: String?,
        @SerializedName("place_of_supply")
        val placeOfSupply: MOSSCountry?,
        @SerializedName("project")
        val project: String?,
        @SerializedName("net_value")
        val netValue: BigDecimal,
        val reference: String,
        @SerializedName("sales_tax_value")
        val salesTaxValue: BigDecimal?, // Optional keys
        @SerializedName("second_sales_tax_value")
        val secondSalesTaxValue: BigDecimal?, // Optional keys
        val status: EstimateStatus,
        @SerializedName("total_value")
        val totalValue: BigDecimal,
        val url: String
    ) {
        // Absent optional values get fixed defaults: a null ecStatus becomes UK_NON_EC, null items
        // become an empty list, and a null sales tax value becomes a zero Amount, so a missing
        // salesTaxValue comes out as Amount(currency, 0). A null project stays null. discount is
        // passed through as a raw BigDecimal and is not wrapped in Amount.
        fun toDataResponse(): Estimate =
            Estimate(
                contact = ContactReference(contact),
                contactName = contactName,
                currency = currency,
                datedOn = datedOn,
                discount = discount,
                ecStatus = ecStatus ?: ECVATStatus.UK_NON_EC,
                chargeableItems = estimateItems?.map {
                    // Each line item gets the parent estimate's currency, so its amounts share the
                    // same currency as the totals.
                    it.toDataResponse(
                        currency
                    )
                } ?: emptyList(),
                estimateType = estimateType,
                includeSalesTaxOnTotalValue = includeSalesTaxOnTotalValue,
                involvesSalesTax = involvesSalesTax,
                isInterimUkVat = isInterimUkVAT,
                netValue = Amount(currency, netValue),
                invoice = invoice,
                notes = notes,
                placeOfSupply = placeOfSupply,
                project = project?.let { ProjectReference(it) },
                reference = reference,
                salesTaxValue = Amount(currency, salesTaxValue ?: BigDecimal.ZERO),
                secondSalesTaxValue = Amount(currency, secondSalesTaxValue ?: BigDecimal.ZERO),
                status = status,
                totalValue = Amount(currency, totalValue),
                url = url
            )

    }

    /**
     * Keeps the list order and passes both paging values through unchanged; an empty estimates
     * list gives empty listData with the same paging values.
     */
    fun toDataResponse(
        hasMoreItems: Boolean,
        nextIndex: Int
    ): PagedListResponse<Estimate> =
        PagedListResponse(
            hasMoreItems = hasMoreItems,
            nextIndex = nextIndex,
            listData = estimates.map { it.toDataResponse() }
        )

}
