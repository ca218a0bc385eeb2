/*
 * Unwraps one bill held under a "bill" key and reuses the bill-list item type and its conversion
 * with the given timestamp provider.
 */
package com.valvara.internal.libnetwork.model.api.network.response

import com.valvara.internal.libnetwork.model.api.data.Bill
import com.valvara.internal.util.TimestampProvider

data class BillNetworkResponse(
    val bill: BillsNetworkResponse.BillsNetworkItem
) {

    fun toDataResponse(timestampProvider: TimestampProvider): Bill =
        bill.toDataResponse(timestampProvider)
}
