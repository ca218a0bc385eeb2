/*
 * Unwraps the parsed estimate field and hands conversion to the data-layer Estimate to its own
 * mapper.
 */
package com.valvara.internal.libnetwork.model.api.network.response

import com.valvara.internal.libnetwork.model.api.data.Estimate

data class EstimateNetworkResponse(
    val estimate: EstimatesNetworkResponse.EstimateNetworkItem
) {
    fun toDataResponse(): Estimate {
        return estimate.toDataResponse()
    }
}
