/*
 * Declares Retrofit calls for bank transaction explanations: a GET that asks the server to guess
 * an explanation for one transaction, and PUT and POST calls that update or create an explanation.
 * Both writes send the RequestBody type nested in ExplanationRepositoryImpl, so changing that
 * class changes both request bodies.
 */
package com.valvara.internal.libnetwork.network.services

import com.valvara.internal.libnetwork.data.repos.ExplanationRepositoryImpl
import com.valvara.internal.libnetwork.model.api.network.response.ExplanationNetworkResponse
import com.valvara.internal.libnetwork.model.api.network.response.GuessExplanationNetworkResponse

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

internal interface BankTransactionExplanationNetworkService {
    /**
     * The transaction is identified by its URL, sent as the bank_transaction query parameter.
     */
    @GET("bank_transaction_explanations/guess")
    fun guessExplanation(
        @Query("bank_transaction")
        transactionUrl: String
    ): Call<GuessExplanationNetworkResponse>

    /**
     * The id is an Int here, while most services in this package take String ids.
     */
    @PUT("bank_transaction_explanations/{id}")
    fun putExplanation(
        @Path("id")
        id: Int,
        @Body
        body: ExplanationRepositoryImpl.RequestBody
    ): Call<ExplanationNetworkResponse>

    @POST("bank_transaction_explanations.json")
    fun postExplanation(
        @Body
        body: ExplanationRepositoryImpl.RequestBody
    ): Call<ExplanationNetworkResponse>
}
