/*
 * Declares Retrofit calls to list, fetch, prepare and create projects, each returning an
 * unexecuted Call that the caller runs. Single projects are fetched by a full URL rather than by
 * id.
 */
package com.valvara.internal.libnetwork.network.services

import com.valvara.internal.libnetwork.model.api.network.request.ProjectNetworkRequest
import com.valvara.internal.libnetwork.model.api.network.response.ProjectNetworkResponse
import com.valvara.internal.libnetwork.model.api.network.response.ProjectsNetworkResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface ProjectsNetworkService {
    /**
     * A null sort or contact adds no parameter to the query string, so contact can simply be left
     * at its default.
     */
    @GET("projects.json")
    fun getProjects(
        @Query("view") view: String,
        @Query("sort") sort: String?,
        @Query("nested") nested: String,
        @Query("page") page: Int,
        @Query("per_page") pageSize: Int,
        @Query("contact") contact: String? = null
    ): Call<ProjectsNetworkResponse>

    /**
     * The caller's URL replaces the base URL for this request; a relative one is resolved against
     * the base URL.
     */
    @GET
    fun getProject(
        @Url projectUrl: String,
        @Query("nested") nested: String
    ): Call<ProjectNetworkResponse>

    @GET("projects/new")
    fun newProject(
        @Query("contact") contactUrl: String,
        @Query("nested") nested: String
    ): Call<ProjectNetworkResponse>

    /**
     * nested=true is fixed in the path, so every create request carries it alongside the
     * serialized body.
     */
    @POST("projects?nested=true")
    fun createProject(
        @Body projectRequest: ProjectNetworkRequest
    ): Call<ProjectNetworkResponse>
}
