/*
 * Holds a tax timeline as Gson reads it, a fingerprint plus a list of dated items, and converts it
 * into a TaxTimelineResponse. The conversion keeps the item order and copies each field as it is.
 * The one change is that raw amounts become Amount values, all tied to the single currency the
 * caller passes in, since no currency field is read from the payload.
 */
package com.valvara.internal.libnetwork.model.api.network.response

import com.valvara.internal.libnetwork.model.api.common.TaxTimelineStatus
import com.valvara.internal.libnetwork.model.api.common.TaxTimelineSubtype
import com.valvara.internal.libnetwork.model.api.common.TaxTimelineType
import com.valvara.internal.libnetwork.model.api.data.TaxTimelineResponse
import com.valvara.internal.model.common.Amount
import com.valvara.internal.model.common.Currency
import com.google.gson.annotations.SerializedName

import java.math.BigDecimal
import java.util.Date

/**
 * Both classes here give every parameter a default, so a missing timeline_items key yields an
 * empty list and a missing dated_on yields Date(0), the epoch.
 */
data class TaxTimelineNetworkResponse(
    @SerializedName("fingerprint")
    val fingerprint: String = "",
    @SerializedName("timeline_items")
    val networkTimelineItems: List<NetworkTimelineItem> = emptyList()
) {
    // ----------------------------------------------------------------------------------
    // region Internal Classes
    data class NetworkTimelineItem(
        @SerializedName("nature")
        val nature: String = "",
        @SerializedName("subtype")
        val subtype: TaxTimelineSubtype = TaxTimelineSubtype.UNDEFINED,
        @SerializedName("description")
        val description: String = "",
        @SerializedName("dated_on")
        val datedOn: Date = Date(0),
        @SerializedName("amount_due")
        val amountDue: BigDecimal? = null,
        @SerializedName("type")
        val type: TaxTimelineType = TaxTimelineType.UNDEFINED,
        @SerializedName("is_personal")
        val isPersonal: Boolean = false,
        @SerializedName("status")
        val status: TaxTimelineStatus = TaxTimelineStatus.UNDEFINED
    )
    // endregion
    // ----------------------------------------------------------------------------------
    // region Public Methods
    fun toDataResponse(currency: Currency): TaxTimelineResponse = TaxTimelineResponse(
        fingerprint,
        networkTimelineItems.map {
            /**
             * A null amount_due stays null instead of becoming a zero Amount; for example, 12.50
             * with the caller's currency becomes Amount(currency, 12.50).
             */
            TaxTimelineResponse.TimelineItem(
                nature = it.nature,
                subtype = it.subtype,
                description = it.description,
                datedOn = it.datedOn,
                amountDue = it.amountDue?.let { amount -> Amount(currency, amount) },
                type = it.type,
                isPersonal = it.isPersonal,
                status = it.status
            )
        }
    )
    // endregion
}
