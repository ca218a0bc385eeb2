/*
 * Fetches the tax timeline with one parameterless GET on tax_timeline.json, returning an
 * unexecuted Call.
 */
package com.valvara.internal.libnetwork.network.services

import com.valvara.internal.libnetwork.model.api.network.response.TaxTimelineNetworkResponse
import retrofit2.Call
import retrofit2.http.GET

interface TaxTimelineNetworkService {
    @GET("tax_timeline.json")
    fun getTaxTimeline(): Call<TaxTimelineNetworkResponse>
}
