/*
 * Gson wrapper for one "sales_tax_period" object, converted to the shared SalesTaxPeriod model.
 */
package com.valvara.internal.libnetwork.model.api.network.response

import com.valvara.internal.libnetwork.model.api.common.SalesTaxPeriod
import com.valvara.internal.libnetwork.model.api.network.response.SalesTaxPeriodsNetworkResponse.SalesTaxPeriodNetworkItem
import com.google.gson.annotations.SerializedName

data class SalesTaxPeriodNetworkResponse(
    @SerializedName("sales_tax_period")
    val salesTaxPeriod: SalesTaxPeriodNetworkItem
) {
    /**
     * Delegates to the item mapper, so single and list responses share the same defaults.
     */
    fun toDataResponse() = salesTaxPeriod.toDataResponse()
}
