/*
 * Invoice repository that sends each invoice operation through the shared Repository base. Each
 * fetch, create, update and status call switches to the main coroutine context. It then runs an
 * InvoicesNetworkService call, obtained through getOrCreateService, inside doRequest(true).
 * convertToDataResponse turns the response body into an Invoice, while deletion goes straight to
 * the base delete helper.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.Repository
import com.valvara.internal.libnetwork.model.api.data.Invoice
import com.valvara.internal.libnetwork.model.api.network.request.InvoiceNetworkRequest
import com.valvara.internal.libnetwork.model.api.network.response.InvoiceNetworkResponse
import com.valvara.internal.libnetwork.network.services.InvoicesNetworkService
import kotlinx.coroutines.withContext
import retrofit2.Response

/**
 * Binds the generic base to InvoiceNetworkResponse as the network type and Invoice as the data
 * type.
 */
internal class InvoiceRepositoryImpl :
    Repository<InvoiceNetworkResponse, Invoice>(null), InvoiceRepository {

    /**
     * Ignores nextIndex and hasMoreAvailable, and yields null when the response has no body.
     */
    override suspend fun convertToDataResponse(
        networkResponse: Response<InvoiceNetworkResponse>,
        nextIndex: Int,
        hasMoreAvailable: Boolean
    ): Invoice? {
        return networkResponse.body()?.toDataResponse()
    }

    /**
     * The return type is inferred from doRequest's result.
     */
    override suspend fun getInvoice(url: String) = withContext(coroutineContextProvider.main) {
        return@withContext doRequest(true) {
            getOrCreateService<InvoicesNetworkService>().getInvoice(url)
        }
    }

    override suspend fun updateInvoice(url: String, invoice: InvoiceNetworkRequest) = withContext(coroutineContextProvider.main) {
        return@withContext doRequest(true) {
            getOrCreateService<InvoicesNetworkService>().updateInvoice(url, invoice)
        }
    }

    override suspend fun createInvoice(invoice: InvoiceNetworkRequest) = withContext(coroutineContextProvider.main) {
        return@withContext doRequest(true) {
            getOrCreateService<InvoicesNetworkService>().createInvoice(invoice)
        }
    }

    /**
     * Unlike the URL-based calls, this and the two status calls below address the invoice by id
     * and send the request payload.
     */
    override suspend fun markAsSent(id: String, invoice: InvoiceNetworkRequest) = withContext(coroutineContextProvider.main) {
        return@withContext doRequest(true) {
            getOrCreateService<InvoicesNetworkService>().markAsSent(id, invoice)
        }
    }

    override suspend fun writeOff(id: String, invoice: InvoiceNetworkRequest) = withContext(coroutineContextProvider.main) {
        return@withContext doRequest(true) {
            getOrCreateService<InvoicesNetworkService>().writeOff(id, invoice)
        }
    }

    override suspend fun markAsDraft(id: String, invoice: InvoiceNetworkRequest) = withContext(coroutineContextProvider.main) {
        return@withContext doRequest(true) {
            getOrCreateService<InvoicesNetworkService>().markAsDraft(id, invoice)
        }
    }

    /**
     * Unlike the other methods, this neither switches context nor goes through doRequest.
     */
    override suspend fun deleteInvoice(url: String) {
        delete(url)
    }

}
