/*
 * Declares a Retrofit GET for the bank account list, sending the caller's view string as the view
 * query parameter; no request is made until the returned Call is executed or enqueued.
 */
package com.valvara.internal.libnetwork.network.services

import com.valvara.internal.libnetwork.model.api.network.response.BankAccountsNetworkResponse

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

internal interface BankAccountsNetworkService {
    @GET("bank_accounts.json")
    fun getBankAccounts(
        @Query("view")
        view: String
    ): Call<BankAccountsNetworkResponse>
}
