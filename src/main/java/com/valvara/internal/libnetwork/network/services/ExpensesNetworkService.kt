/*
 * Declares Retrofit calls to create, list, update and fetch expenses, and to request a new expense
 * of a given type. Updates build the path from an id, while single fetches use the full URL.
 */
package com.valvara.internal.libnetwork.network.services

import com.valvara.internal.libnetwork.model.api.network.request.ExpenseNetworkRequest
import com.valvara.internal.libnetwork.model.api.network.response.ExpenseNetworkResponse
import com.valvara.internal.libnetwork.model.api.network.response.ExpensesNetworkResponse


import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

internal interface ExpensesNetworkService {
    @POST("expenses")
    fun createExpense(
        @Body
        expense: ExpenseNetworkRequest
    ): Call<ExpenseNetworkResponse>

    /**
     * Each map entry becomes a query parameter; this path has no .json suffix, unlike several
     * other list paths in this package.
     */
    @GET("expenses")
    fun getExpenses(
        @QueryMap
        params: Map<String, String>
    ): Call<ExpensesNetworkResponse>

    @PUT("expenses/{id}")
    fun updateExpense(
        @Path("id")
        id: String,
        @Body
        expense: ExpenseNetworkRequest
    ): Call<ExpenseNetworkResponse>

    @GET
    fun getExpense(
        @Url
        url: String
    ): Call<ExpenseNetworkResponse>

    /**
     * The caller's type string is sent as the type query parameter, and the reply is decoded as an
     * ordinary ExpenseNetworkResponse.
     */
    @GET("expenses/new")
    fun newExpenseItem(
        @Query("type")
        type: String
    ): Call<ExpenseNetworkResponse>
}
