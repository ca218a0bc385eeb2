/*
 * Parses the credit_note object as an invoice item and converts it exactly as an invoice.
 */
package com.valvara.internal.libnetwork.model.api.network.response

import com.google.gson.annotations.SerializedName

data class CreditNoteNetworkResponse(@SerializedName("credit_note") val creditNote: InvoicesNetworkResponse.InvoiceNetworkItem) {
    fun toDataResponse() = creditNote.toDataResponse()
}
