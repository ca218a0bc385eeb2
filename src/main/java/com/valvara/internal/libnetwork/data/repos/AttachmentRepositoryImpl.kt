/*
 * Loads a single attachment over the network. getAttachment passes the service call to doRequest,
 * and convertToDataResponse turns the response body into an Attachment using timestampProvider.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.Repository
import com.valvara.internal.libnetwork.model.api.network.response.AttachmentNetworkResponse
import com.valvara.internal.libnetwork.network.services.AttachmentNetworkService
import com.valvara.internal.model.common.Attachment
import retrofit2.Response

class AttachmentRepositoryImpl : Repository<AttachmentNetworkResponse, Attachment>(null), AttachmentRepository {

    override suspend fun convertToDataResponse(
        networkResponse: Response<AttachmentNetworkResponse>,
        nextIndex: Int,
        hasMoreAvailable: Boolean
    ): Attachment? {
        // Returns null when the response has no body. The paging arguments play no part in the
        // result.
        return networkResponse.body()?.toDataItem(timestampProvider)
    }

    override suspend fun getAttachment(
        url: String
    ): Attachment =
        doRequest(true) {
            // The attachment id is the last path segment of the URL
            getOrCreateService(AttachmentNetworkService::class.java)
                .getAttachment(id = url.split("/").last())
        }

}
