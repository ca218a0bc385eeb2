/*
 * Gson maps a JSON list of sales tax periods into nullable items, and toDataResponse turns them
 * into a PagedListResponse of SalesTaxPeriod models. The paging values are not read from the JSON;
 * the caller supplies them. Each item's own toDataResponse fills missing flags, date, status and
 * url with defaults, while names, rates, registration number and locked reason stay nullable.
 */
package com.valvara.internal.libnetwork.model.api.network.response

import com.valvara.internal.enums.SalesTaxRegistrationStatus
import com.valvara.internal.extension.today
import com.valvara.internal.libnetwork.model.api.common.SalesTaxPeriod
import com.valvara.internal.util.PagedListResponse
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal
import java.util.Date

data class SalesTaxPeriodsNetworkResponse(
    @SerializedName("sales_tax_periods")
    val salesTaxPeriods: List<SalesTaxPeriodNetworkItem>?
) {
    /**
     * A missing or null "sales_tax_periods" array yields an empty listData rather than null; e.g.
     * a body of {} gives the passed hasMoreItems and nextIndex with an empty list.
     */
    fun toDataResponse(hasMoreItems: Boolean, nextIndex: Int) = PagedListResponse(
        hasMoreItems = hasMoreItems,
        nextIndex = nextIndex,
        listData = salesTaxPeriods?.map {
            it.toDataResponse()
        } ?: listOf()
    )

    /**
     * Every field is nullable, so keys absent from the JSON arrive as null and are resolved in
     * toDataResponse.
     */
    data class SalesTaxPeriodNetworkItem(
        @SerializedName("effective_date")
        val effectiveDate: Date?,
        @SerializedName("is_locked")
        val isLocked: Boolean?,
        @SerializedName("locked_reason")
        val lockedReason: String?,
        @SerializedName("sales_tax_is_value_added")
        val isValueAdded: Boolean?,
        @SerializedName("sales_tax_name")
        val name: String?,
        @SerializedName("sales_tax_rate_1")
        val rate1: BigDecimal?,
        @SerializedName("sales_tax_rate_2")
        val rate2: BigDecimal?,
        @SerializedName("sales_tax_rate_3")
        val rate3: BigDecimal?,
        @SerializedName("sales_tax_registration_number")
        val registrationNumber: String?,
        @SerializedName("sales_tax_registration_status")
        val status: SalesTaxRegistrationStatus?,
        @SerializedName("second_sales_tax_is_compound")
        val secondIsCompound: Boolean?,
        @SerializedName("second_sales_tax_name")
        val secondName: String?,
        @SerializedName("second_sales_tax_rate_1")
        val secondRate1: BigDecimal?,
        @SerializedName("second_sales_tax_rate_2")
        val secondRate2: BigDecimal?,
        @SerializedName("second_sales_tax_rate_3")
        val secondRate3: BigDecimal?,
        @SerializedName("url")
        val url: String?
    ) {
        // Absent booleans become false, status becomes NOT_REGISTERED, url becomes an empty
        // string, and a missing effective date falls back to Date().today(); e.g. an item with
        // only a name maps to an unlocked, non-compound, not-registered period.
        fun toDataResponse() = SalesTaxPeriod(
            effectiveDate = effectiveDate ?: Date().today(),
            isLocked = isLocked ?: false,
            lockedReason = lockedReason,
            isValueAdded = isValueAdded ?: false,
            name = name,
            rate1 = rate1,
            rate2 = rate2,
            rate3 = rate3,
            secondIsCompound = secondIsCompound ?: false,
            secondName = secondName,
            secondRate1 = secondRate1,
            secondRate2 = secondRate2,
            secondRate3 = secondRate3,
            registrationNumber = registrationNumber,
            status = status ?: SalesTaxRegistrationStatus.NOT_REGISTERED,
            url = url ?: ""
        )
    }
}
