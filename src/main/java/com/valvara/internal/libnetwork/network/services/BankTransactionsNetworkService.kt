/*
 * Declares Retrofit reads for bank transactions: one transaction by a caller-supplied URL, and a
 * paged list filtered by view, sort and bank account.
 */
package com.valvara.internal.libnetwork.network.services

import com.valvara.internal.libnetwork.model.api.network.response.BankTransactionNetworkResponse
import com.valvara.internal.libnetwork.model.api.network.response.BankTransactionsNetworkResponse

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface BankTransactionsNetworkService {
    @GET
    fun getBankTransaction(
        @Url
        url: String
    ): Call<BankTransactionNetworkResponse>

    /**
     * All five parameters are non-null and required, paging is controlled by page and per_page,
     * and the account is passed by its URL rather than an id.
     */
    @GET("bank_transactions.json")
    fun getBankTransactions(
        @Query("view")
        view: String,
        @Query("sort")
        sort: String,
        @Query("bank_account")
        bankAccountUrl: String,
        @Query("page")
        page: Int,
        @Query("per_page")
        pageSize: Int
    ): Call<BankTransactionsNetworkResponse>
}
