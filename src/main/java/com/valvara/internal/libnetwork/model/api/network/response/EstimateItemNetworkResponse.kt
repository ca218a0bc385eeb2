/*
 * Unwraps the "estimate_item" JSON object, which Gson reads as an invoice line item, and converts
 * it into a ChargeableItem.
 */
package com.valvara.internal.libnetwork.model.api.network.response

import com.valvara.internal.libnetwork.model.api.data.ChargeableItem
import com.valvara.internal.model.common.Currency
import com.google.gson.annotations.SerializedName

data class EstimateItemNetworkResponse(
    @SerializedName("estimate_item") val estimateItem: InvoicesNetworkResponse.InvoiceItemNetworkItem
) {
    /**
     * The caller must supply the currency, because this wrapper holds none.
     */
    fun toDataResponse(currency: Currency): ChargeableItem {
        return estimateItem.toDataResponse(currency)
    }
}
