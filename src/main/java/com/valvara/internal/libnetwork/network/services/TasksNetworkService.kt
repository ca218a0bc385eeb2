/*
 * Declares Retrofit calls to list tasks page by page, fetch one by id and create one, each
 * returning a Call the caller must execute or enqueue.
 */
package com.valvara.internal.libnetwork.network.services

import com.valvara.internal.libnetwork.model.api.network.request.TaskNetworkRequest
import com.valvara.internal.libnetwork.model.api.network.response.TaskNetworkResponse
import com.valvara.internal.libnetwork.model.api.network.response.TasksNetworkResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface TasksNetworkService {
    /**
     * A null project, the default, adds no project parameter to the query string.
     */
    @GET("tasks")
    fun getTasks(
        @Query("view") view: String,
        @Query("page") page: Int,
        @Query("per_page") pageSize: Int,
        @Query("project") project: String? = null
    ): Call<TasksNetworkResponse>

    /**
     * The id is URL-encoded into the path, unlike projects, which are fetched by full URL.
     */
    @GET("tasks/{id}")
    fun getTask(
        @Path("id") taskId: String
    ): Call<TaskNetworkResponse>

    @POST("tasks")
    fun createTask(
        @Body task: TaskNetworkRequest
    ): Call<TaskNetworkResponse>
}
