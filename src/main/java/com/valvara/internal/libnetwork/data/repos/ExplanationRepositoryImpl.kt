/*
 * Sends bank transaction explanation updates, creations and deletions to the network and converts
 * replies into cached explanation models. Before each update or create, the currency is stored in
 * a shared field. doRequest then runs the service call, and its conversion hook,
 * convertToDataResponse, reads that field. The field must therefore be set before doRequest
 * starts. Deletion goes through the base class's delete with a relative path and does no
 * conversion.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.Cache
import com.valvara.internal.libnetwork.data.base.Repository
import com.valvara.internal.libnetwork.model.api.data.BankTransaction
import com.valvara.internal.libnetwork.model.api.network.request.ExplanationNetworkRequest
import com.valvara.internal.libnetwork.model.api.network.response.ExplanationNetworkResponse
import com.valvara.internal.libnetwork.network.services.BankTransactionExplanationNetworkService
import com.valvara.internal.model.common.Currency
import com.google.gson.annotations.SerializedName
import retrofit2.Response

class ExplanationRepositoryImpl(cache: Cache<BankTransaction.Explanation>) :
    Repository<ExplanationNetworkResponse, BankTransaction.Explanation>(cache = cache),
    ExplanationRepository {

    // Currency of the last request, used when converting the response
    private var currency: Currency = Currency.UNKNOWN

    override suspend fun sendExplanation(
        id: Int,
        currency: Currency,
        networkRequest: ExplanationNetworkRequest
    ): BankTransaction.Explanation? {
        // This has to come before doRequest, because convertToDataResponse reads the field when it
        // builds the returned explanation.
        this.currency = currency
        return doRequest(true) {
            // The payload is wrapped in RequestBody so the JSON nests it under
            // bank_transaction_explanation.
            getOrCreateService(BankTransactionExplanationNetworkService::class.java)
                .putExplanation(id, RequestBody(explanation = networkRequest))
        }
    }

    override suspend fun createExplanation(
        currency: Currency,
        networkRequest: ExplanationNetworkRequest
    ): BankTransaction.Explanation? {
        // Same order as in sendExplanation: the currency must be stored before the response is
        // converted.
        this.currency = currency
        return doRequest(true) {
            getOrCreateService(BankTransactionExplanationNetworkService::class.java)
                .postExplanation(RequestBody(explanation = networkRequest))
        }
    }

    override suspend fun deleteExplanation(id: Int) {
        // The path is built from the id; for example, id 42 gives
        // bank_transaction_explanations/42.
        delete("bank_transaction_explanations/$id")
    }

    override suspend fun convertToDataResponse(
        networkResponse: Response<ExplanationNetworkResponse>,
        nextIndex: Int,
        hasMoreAvailable: Boolean
    ): BankTransaction.Explanation? {
        // Returns null when the body is missing or lacks bankTransactionExplanation. The paging
        // arguments are ignored because the reply holds a single explanation.
        return networkResponse.body()?.bankTransactionExplanation?.toDataResponse(
            currency,
            timestampProvider
        )
    }

    /**
     * A Gson wrapper whose SerializedName places the request under the
     * bank_transaction_explanation key.
     */
    data class RequestBody(
        @SerializedName("bank_transaction_explanation")
        val explanation: ExplanationNetworkRequest
    )
}
