/*
 * Sends an email request through a Retrofit service and passes any unsuccessful response to the
 * inherited errorHandler. No response body is mapped.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.Repository
import com.valvara.internal.libnetwork.model.api.network.request.EmailNetworkRequest
import com.valvara.internal.libnetwork.network.services.EmailNetworkService
import kotlinx.coroutines.withContext
import retrofit2.Response

class EmailRepositoryImpl : Repository<Void, Unit>(null), EmailRepository {

    /**
     * Empty, because a Void response carries nothing to convert.
     */
    override suspend fun convertToDataResponse(
        networkResponse: Response<Void>,
        nextIndex: Int,
        hasMoreAvailable: Boolean
    ) {
    }

    override suspend fun sendEmail(id: String, email: EmailNetworkRequest) {
        withContext(coroutineContextProvider.io) {
            // clone() gives a fresh Call, so execute() can run even if this Call was already used.
            // execute() blocks the thread, which is why this runs on the io context.
            val response = getOrCreateService(EmailNetworkService::class.java).sendEmail(
                email.type.path,
                id,
                email
            ).clone().execute()
            if (!response.isSuccessful) {
                debug { "Error detected for sendMail" }
                errorHandler(response)
            }
        }
    }
}
