/*
 * Declares Retrofit calls to list, fetch, create and update timeslips and to post a timer to one.
 * Lists are paged and scoped to one numeric user, optionally bounded by a date range, and every
 * single-timeslip call fixes nested=true in its path and returns a TimeslipNetworkResponse.
 */
package com.valvara.internal.libnetwork.network.services

import com.valvara.internal.libnetwork.model.api.network.request.TimerNetworkRequest
import com.valvara.internal.libnetwork.model.api.network.request.TimeslipNetworkRequest
import com.valvara.internal.libnetwork.model.api.network.response.TimeslipNetworkResponse
import com.valvara.internal.libnetwork.model.api.network.response.TimeslipsNetworkResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface TimeslipsNetworkService {
    /**
     * nested is a Boolean here, sent as true or false, unlike the String nested used by the other
     * services.
     */
    @GET("timeslips.json")
    fun getTimeslips(
        @Query("view") view: String,
        @Query("sort") sort: String,
        @Query("nested") nested: Boolean,
        @Query("page") page: Int,
        @Query("per_page") pageSize: Int,
        @Query("user") user: Int
    ): Call<TimeslipsNetworkResponse>

    /**
     * Both dates are sent exactly as given, so the caller must format them for the server.
     */
    @GET("timeslips.json")
    fun getTimeslipsWithDateRange(
        @Query("view") view: String,
        @Query("sort") sort: String,
        @Query("nested") nested: Boolean,
        @Query("page") page: Int,
        @Query("per_page") pageSize: Int,
        @Query("from_date") fromDate: String,
        @Query("to_date") toDate: String,
        @Query("user") user: Int
    ): Call<TimeslipsNetworkResponse>

    @GET("timeslips/{id}?nested=true")
    fun getTimeslip(
        @Path("id") timeslipId: String
    ): Call<TimeslipNetworkResponse>

    @POST("timeslips?nested=true")
    fun createTimeslip(
        @Body timeslip: TimeslipNetworkRequest
    ): Call<TimeslipNetworkResponse>

    @PUT("timeslips/{id}?nested=true")
    fun updateTimeslip(
        @Path("id") timeslipId: String,
        @Body timeslip: TimeslipNetworkRequest
    ): Call<TimeslipNetworkResponse>

    /**
     * The id picks the timeslip whose timer path receives the TimerNetworkRequest; the reply is
     * the whole timeslip.
     */
    @POST("timeslips/{id}/timer?nested=true")
    fun createTimer(
        @Path("id") timeslipId: String,
        @Body timer: TimerNetworkRequest
    ): Call<TimeslipNetworkResponse>
}
