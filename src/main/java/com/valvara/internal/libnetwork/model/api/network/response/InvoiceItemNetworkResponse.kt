/*
 * Wraps one invoice item read from the JSON key "invoice_item" and converts it to a
 * ChargeableItem.
 */
package com.valvara.internal.libnetwork.model.api.network.response

import com.valvara.internal.libnetwork.model.api.data.ChargeableItem
import com.valvara.internal.model.common.Currency
import com.google.gson.annotations.SerializedName

data class InvoiceItemNetworkResponse(@SerializedName("invoice_item") val invoiceItem: InvoicesNetworkResponse.InvoiceItemNetworkItem) {

    /**
     * The caller supplies the currency, which is passed on to the item's conversion.
     */
    fun toDataResponse(currency: Currency): ChargeableItem {
        return invoiceItem.toDataResponse(currency)
    }
}
