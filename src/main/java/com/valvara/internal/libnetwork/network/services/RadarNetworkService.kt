package com.valvara.internal.libnetwork.network.services

import com.valvara.internal.libnetwork.model.api.network.response.AdminTodoListNetworkResponse
import retrofit2.Call
import retrofit2.http.GET

interface RadarNetworkService {
    /**
     * The leading slash resolves against the host root, so any path segment in the base URL is
     * dropped.
     */
    @GET("/v2/radar/admin_todo_items")
    fun getAdminTodoItems(): Call<AdminTodoListNetworkResponse>
}
