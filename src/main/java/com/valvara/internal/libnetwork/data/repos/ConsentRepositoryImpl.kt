/*
 * Implements the consent calls with no cache, passing null to the base Repository. Both operations
 * call doRequest with true and hand it the matching service call. convertToDataResponse maps the
 * response body to a Consent.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.Repository
import com.valvara.internal.libnetwork.model.api.data.Consent
import com.valvara.internal.libnetwork.model.api.network.request.ConsentCallbackNetworkRequest
import com.valvara.internal.libnetwork.model.api.network.request.ConsentNetworkRequest
import com.valvara.internal.libnetwork.model.api.network.response.ConsentNetworkResponse
import com.valvara.internal.libnetwork.network.services.ConsentsNetworkService
import retrofit2.Response

internal class ConsentRepositoryImpl : Repository<ConsentNetworkResponse, Consent>(null), ConsentRepository {

    /**
     * Created during construction from the base class's retrofit, so retrofit must already be set
     * when this object is built.
     */
    private val consentsNetworkService: ConsentsNetworkService = retrofit.create(ConsentsNetworkService::class.java)

    override suspend fun convertToDataResponse(networkResponse: Response<ConsentNetworkResponse>, nextIndex: Int, hasMoreAvailable: Boolean): Consent? {
        // Gives null when the response has no body; nextIndex and hasMoreAvailable play no part.
        return networkResponse.body()?.toDataResponse()
    }

    /**
     * Unlike CompanyRepositoryImpl, there is no withContext switch, so this runs on the caller's
     * coroutine context.
     */
    override suspend fun getConsentUrl(request: ConsentNetworkRequest): Consent = doRequest(true) {
        consentsNetworkService.getConsentUrl(request)
    }

    override suspend fun createConsent(consent: ConsentCallbackNetworkRequest): Consent = doRequest(true) {
        consentsNetworkService.createConsent(consent)
    }
}
