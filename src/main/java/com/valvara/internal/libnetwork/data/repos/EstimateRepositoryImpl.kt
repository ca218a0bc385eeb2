/*
 * Wraps the estimate endpoints of EstimatesNetworkService for callers of EstimateRepository. Most
 * calls switch to the main context, get the service through getOrCreateService and hand the call
 * to the base class doRequest, whose responses are mapped by convertToDataResponse. Deletion goes
 * through the base class delete instead. Emailing runs a blocking call on the io context and
 * produces no data result.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.Repository
import com.valvara.internal.libnetwork.model.api.data.Estimate
import com.valvara.internal.libnetwork.model.api.network.request.EmailNetworkRequest
import com.valvara.internal.libnetwork.model.api.network.request.EstimateNetworkRequest
import com.valvara.internal.libnetwork.model.api.network.response.EstimateNetworkResponse
import com.valvara.internal.libnetwork.network.services.EstimatesNetworkService
import kotlinx.coroutines.withContext
import retrofit2.Response

class EstimateRepositoryImpl : Repository<EstimateNetworkResponse, Estimate>(null),
    EstimateRepository {

    /**
     * The paging arguments nextIndex and hasMoreAvailable are ignored here. A response with no
     * body yields null, because the safe call skips toDataResponse.
     */
    override suspend fun convertToDataResponse(
        networkResponse: Response<EstimateNetworkResponse>,
        nextIndex: Int,
        hasMoreAvailable: Boolean
    ) = networkResponse.body()?.toDataResponse()

    /**
     * Addressed by a full url, like updateEstimate and deleteEstimate, while the status calls
     * below take an id.
     */
    override suspend fun getEstimate(url: String) = withContext(coroutineContextProvider.main) {
        doRequest(true) {
            getOrCreateService(EstimatesNetworkService::class.java).getEstimate(
                url
            )
        }
    }

    override suspend fun updateEstimate(url: String, estimate: EstimateNetworkRequest) =
        withContext(coroutineContextProvider.main) {
            doRequest(true) {
                getOrCreateService(EstimatesNetworkService::class.java).updateEstimate(
                    url,
                    estimate
                )
            }
        }

    override suspend fun createEstimate(estimate: EstimateNetworkRequest) =
        withContext(coroutineContextProvider.main) {
            doRequest(true) {
                getOrCreateService(EstimatesNetworkService::class.java).createEstimate(
                    estimate
                )
            }
        }

    /**
     * The mark calls all share one shape: an id plus the request body, run through doRequest(true)
     * on the main context. Only the service method that gets called differs.
     */
    override suspend fun markAsSent(id: String, estimate: EstimateNetworkRequest) =
        withContext(coroutineContextProvider.main) {
            doRequest(true) {
                getOrCreateService(EstimatesNetworkService::class.java).markAsSent(
                    id,
                    estimate
                )
            }
        }

    override suspend fun markAsDraft(id: String, estimate: EstimateNetworkRequest) =
        withContext(coroutineContextProvider.main) {
            doRequest(true) {
                getOrCreateService(EstimatesNetworkService::class.java).markAsDraft(
                    id,
                    estimate
                )
            }
        }


    override suspend fun markAsApproved(id: String, estimate: EstimateNetworkRequest) =
        withContext(coroutineContextProvider.main) {
            doRequest(true) {
                getOrCreateService(EstimatesNetworkService::class.java).markAsApproved(
                    id,
                    estimate
                )
            }
        }

    override suspend fun markAsRejected(id: String, estimate: EstimateNetworkRequest) =
        withContext(coroutineContextProvider.main) {
            doRequest(true) {
                getOrCreateService(EstimatesNetworkService::class.java).markAsRejected(
                    id,
                    estimate
                )
            }
        }

    /**
     * Skips doRequest and convertToDataResponse, so whatever happens to the delete response is
     * left to the base class.
     */
    override suspend fun deleteEstimate(url: String) {
       delete(url = url)
    }

    /**
     * Unlike the other calls, this one bypasses doRequest and returns nothing. A refused request
     * reaches the caller as errorHandler's exception.
     */
    override suspend fun emailEstimate(id: String, email: EmailNetworkRequest) {
        withContext(coroutineContextProvider.io) {
            // execute() blocks the thread, which is why this runs on the io context. clone() gives
            // a fresh Call, since a Retrofit Call can be executed only once.
            val response = getOrCreateService(EstimatesNetworkService::class.java).sendEmail(
                id,
                email
            ).clone().execute()
            // Any status outside 200..299 counts as refused. A successful body is never read.
            if (!response.isSuccessful) {
                errorHandler(response)
            }
        }
    }

    /**
     * Takes the estimate id and a request body and passes them to the service's convertToInvoice
     * through doRequest(true), the same way the status calls do.
     */
    override suspend fun convertToIinvoice(
        estimateId: String,
        estimate: EstimateNetworkRequest
    ) = withContext(coroutineContextProvider.main) {
        doRequest(true) {
            getOrCreateService(EstimatesNetworkService::class.java).convertToInvoice(
                estimateId,
                estimate
            )
        }
    }
}
