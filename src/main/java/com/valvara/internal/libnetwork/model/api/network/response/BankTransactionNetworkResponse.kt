/*
 * Wraps one transaction read from the "bank_transaction" key, reusing the item type from
 * BankTransactionsNetworkResponse, and declares it non-null.
 */
package com.valvara.internal.libnetwork.model.api.network.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class BankTransactionNetworkResponse(
    @SerializedName("bank_transaction")
    val bankTransaction: BankTransactionsNetworkResponse.BankTransactionNetworkItem
)
