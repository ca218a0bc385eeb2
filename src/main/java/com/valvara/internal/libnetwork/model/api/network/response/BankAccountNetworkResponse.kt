/*
 * Unwraps the JSON object under the "bank_account" key and turns it into the data-layer
 * BankAccount by delegating to the nested item's own conversion.
 */
package com.valvara.internal.libnetwork.model.api.network.response

import com.valvara.internal.libnetwork.model.api.data.BankAccountsResponse
import com.google.gson.annotations.SerializedName

class BankAccountNetworkResponse(@SerializedName("bank_account") val bankAccount: BankAccountsNetworkResponse.BankAccountItem) {
    fun toDataResponse(): BankAccountsResponse.BankAccount {
        return bankAccount.toDataResponse()
    }
}
