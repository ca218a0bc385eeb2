/*
 * Loads one bank transaction from a URL through the Repository base class and turns the network
 * body into a BankTransaction. getTransaction stores the requested currency in a field and then
 * passes doRequest a lambda that calls the network service. convertToDataResponse reads that field
 * to build the result, so getTransaction must run before any conversion.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.Cache
import com.valvara.internal.libnetwork.data.base.Repository
import com.valvara.internal.libnetwork.model.api.data.BankTransaction
import com.valvara.internal.libnetwork.model.api.network.response.BankTransactionNetworkResponse
import com.valvara.internal.libnetwork.model.api.network.response.BankTransactionsNetworkResponse
import com.valvara.internal.libnetwork.network.services.BankTransactionsNetworkService
import com.valvara.internal.model.common.Currency
import retrofit2.Response

class BankTransactionRepositoryImpl(cache: Cache<BankTransaction>) :
    Repository<BankTransactionNetworkResponse, BankTransaction>(cache), BankTransactionRepository {

    /**
     * Because this is lateinit, reading it before getTransaction assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var currency: Currency

    override suspend fun getTransaction(
        url: String,
        currency: Currency
    ): BankTransaction? {
        this.currency = currency
        return doRequest(
            forceNetwork = true
        ) {
            getOrCreateService(BankTransactionsNetworkService::class.java).getBankTransaction(
                url
            )
        }
    }

    override suspend fun convertToDataResponse(
        networkResponse: Response<BankTransactionNetworkResponse>,
        nextIndex: Int,
        hasMoreAvailable: Boolean
    ): BankTransaction? {
        // Gives null when the response has no body or the body has no bankTransaction; otherwise
        // it converts using the stored currency and the base timestampProvider.
        return networkResponse.body()?.bankTransaction?.toDataResponse(
            currency,
            timestampProvider
        )
    }
}
