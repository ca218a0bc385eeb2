/*
 * Loads an email template for a type and id on the main coroutine context through the inherited
 * doRequest. It then maps the Retrofit body into an EmailTemplateResponse. The repository is built
 * with a null cache, and it passes true in the doRequest slot where the addresses repository
 * passes forceNetwork.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.enums.EmailableType
import com.valvara.internal.libnetwork.data.base.Repository
import com.valvara.internal.libnetwork.model.api.data.EmailTemplateResponse
import com.valvara.internal.libnetwork.model.api.network.response.EmailTemplateNetworkResponse
import com.valvara.internal.libnetwork.network.services.EmailNetworkService
import kotlinx.coroutines.withContext
import retrofit2.Response

class EmailTemplateRepositoryImpl :
    Repository<EmailTemplateNetworkResponse, EmailTemplateResponse>(null), EmailTemplateRepository {

    override suspend fun getEmailTemplate(
        type: EmailableType,
        id: String
    ): EmailTemplateResponse {
        return withContext(coroutineContextProvider.main) {
            doRequest(true) {
                getOrCreateService(EmailNetworkService::class.java).getEmailTemplate(
                    type.path,
                    id
                )
            }
        }
    }

    /**
     * Gives null when the response has no body, as for a Retrofit error response.
     */
    override suspend fun convertToDataResponse(
        networkResponse: Response<EmailTemplateNetworkResponse>,
        nextIndex: Int,
        hasMoreAvailable: Boolean
    ) = networkResponse.body()?.toDataResponse()
}
