/*
 * Declares a parameterless Retrofit GET for the profit and loss summary; the returned Call runs
 * only once executed or enqueued.
 */
package com.valvara.internal.libnetwork.network.services

import com.valvara.internal.libnetwork.model.api.network.response.ProfitAndLossNetworkResponse
import retrofit2.Call
import retrofit2.http.GET

interface ProfitAndLossNetworkService {
    @GET("accounting/profit_and_loss/summary")
    fun getProfitAndLoss(): Call<ProfitAndLossNetworkResponse>
}
