/*
 * Declares Retrofit calls to upload, list and fetch files, uploading with the RequestBody type
 * nested in FileRepositoryImpl.
 */
package com.valvara.internal.libnetwork.network.services

import com.valvara.internal.libnetwork.data.repos.FileRepositoryImpl
import com.valvara.internal.libnetwork.model.api.network.response.FileNetworkResponse
import com.valvara.internal.libnetwork.model.api.network.response.FilesNetworkResponse

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface FilesNetworkService {
    /**
     * The leading slash makes Retrofit resolve this path from the host root and drop any path in
     * the base URL, so these calls reach /v2/files whatever the base path is.
     */
    @POST("/v2/files")
    fun uploadFile(
        @Body
        body: FileRepositoryImpl.RequestBody
    ): Call<FileNetworkResponse>

    /**
     * A paged listing in which sort, page and per_page are all required.
     */
    @GET("/v2/files")
    fun getFiles(
        @Query("sort")
        sort: String,
        @Query("page")
        page: Int,
        @Query("per_page")
        pageSize: Int
    ): Call<FilesNetworkResponse>

    @GET("/v2/files/{id}")
    fun getFile(
        @Path("id")
        id: String
    ): Call<FileNetworkResponse>
}
