/*
 * Wraps one invoice from a network response and hands conversion to the wrapped item.
 */
package com.valvara.internal.libnetwork.model.api.network.response

import com.valvara.internal.libnetwork.model.api.data.Invoice

data class InvoiceNetworkResponse(
        val invoice: InvoicesNetworkResponse.InvoiceNetworkItem) {

    fun toDataResponse():  Invoice{
        return invoice.toDataResponse()
    }
}
