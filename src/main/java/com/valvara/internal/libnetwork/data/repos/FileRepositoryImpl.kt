/*
 * Performs file upload, fetch and delete network calls with no cache, since null is passed to the
 * base Repository. Upload and fetch both go through doRequest, which then calls
 * convertToDataResponse to map the response body to an FAFile. Delete hands its URL straight to
 * the base class's delete.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.Repository
import com.valvara.internal.libnetwork.model.api.data.FAFile
import com.valvara.internal.libnetwork.model.api.network.response.FileNetworkResponse
import com.valvara.internal.libnetwork.network.services.FilesNetworkService
import com.valvara.internal.model.common.Attachment
import com.google.gson.annotations.SerializedName
import retrofit2.Response

/**
 * Because the cache is null, results are never stored or read locally.
 */
class FileRepositoryImpl :
    Repository<FileNetworkResponse, FAFile>(cache = null),
    FileRepository {

    override suspend fun uploadFile(attachment: Attachment): FAFile? {
        // The attachment is wrapped so the JSON nests it under the file key.
        return doRequest(true) {
            getOrCreateService(FilesNetworkService::class.java)
                .uploadFile(RequestBody(attachment = attachment))
        }
    }

    override suspend fun getFile(fileId: String): FAFile? {
        return doRequest(true) {
            getOrCreateService(FilesNetworkService::class.java)
                .getFile(fileId)
        }
    }

    override suspend fun deleteFile(url: String) {
        // The caller's URL is passed unchanged as the delete target.
        delete(url)
    }

    override suspend fun convertToDataResponse(
        networkResponse: Response<FileNetworkResponse>,
        nextIndex: Int,
        hasMoreAvailable: Boolean
    ): FAFile? {
        // Returns null when the response has no body; the paging arguments are ignored.
        return networkResponse.body()?.toDataResponse()
    }

    data class RequestBody(
        @SerializedName("file")
        val attachment: Attachment
    )
}
