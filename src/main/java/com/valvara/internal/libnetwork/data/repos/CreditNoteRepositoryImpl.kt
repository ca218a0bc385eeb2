/*
 * Sends credit note calls through the shared Repository request flow and returns the results as
 * Invoice. Every fetch, create, update and status call first switches to
 * coroutineContextProvider.main. It then passes doRequest(true) a block that gets the
 * CreditNotesNetworkService from getOrCreateService and calls one endpoint. convertToDataResponse
 * maps the Retrofit body to an Invoice. Deletion goes through the base class's delete instead.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.Repository
import com.valvara.internal.libnetwork.model.api.data.Invoice
import com.valvara.internal.libnetwork.model.api.network.request.CreditNoteNetworkRequest
import com.valvara.internal.libnetwork.model.api.network.response.CreditNoteNetworkResponse
import com.valvara.internal.libnetwork.network.services.CreditNotesNetworkService
import kotlinx.coroutines.withContext
import retrofit2.Response

/**
 * No cache is passed to the base Repository.
 */
class CreditNoteRepositoryImpl : Repository<CreditNoteNetworkResponse, Invoice>(
    cache = null
), CreditNoteRepository {

    /**
     * nextIndex and hasMoreAvailable are not used here. A response with no body gives null;
     * otherwise the result is the body's toDataResponse.
     */
    override suspend fun convertToDataResponse(
        networkResponse: Response<CreditNoteNetworkResponse>,
        nextIndex: Int,
        hasMoreAvailable: Boolean
    ): Invoice? = networkResponse.body()?.toDataResponse()

    override suspend fun getCreditNote(
        url: String
    ): Invoice = withContext(coroutineContextProvider.main) {
        // The url is passed as creditNoteUrl, whereas markAsSent, writeOff and markAsDraft below
        // take an id.
        doRequest(true) {
            getOrCreateService(CreditNotesNetworkService::class.java)
                .getCreditNote(
                    creditNoteUrl = url
                )
        }
    }

    override suspend fun updateCreditNote(
        url: String,
        creditNote: CreditNoteNetworkRequest
    ): Invoice = withContext(coroutineContextProvider.main) {
        doRequest(true) {
            getOrCreateService(CreditNotesNetworkService::class.java)
                .updateCreditNote(
                    creditNoteUrl = url,
                    creditNote = creditNote
                )
        }
    }

    override suspend fun createCreditNote(
        creditNote: CreditNoteNetworkRequest
    ): Invoice = withContext(coroutineContextProvider.main) {
        doRequest(true) {
            getOrCreateService(CreditNotesNetworkService::class.java)
                .createCreditNote(creditNote)
        }
    }

    /**
     * No return type is declared, so it is whatever doRequest returns, unlike the explicit Invoice
     * above. writeOff and markAsDraft follow the same pattern.
     */
    override suspend fun markAsSent(id: String, creditNote: CreditNoteNetworkRequest) =
        withContext(coroutineContextProvider.main) {
            doRequest(true) {
                getOrCreateService(CreditNotesNetworkService::class.java)
                    .markAsSent(id, creditNote)
            }
        }

    override suspend fun writeOff(id: String, creditNote: CreditNoteNetworkRequest) =
        withContext(coroutineContextProvider.main) {
            doRequest(true) {
                getOrCreateService(CreditNotesNetworkService::class.java)
                    .writeOff(id, creditNote)
            }
        }

    override suspend fun markAsDraft(id: String, creditNote: CreditNoteNetworkRequest) =
        withContext(coroutineContextProvider.main) {
            doRequest(true) {
                getOrCreateService(CreditNotesNetworkService::class.java)
                    .markAsDraft(id, creditNote)
            }
        }

    /**
     * Does not switch context or touch the service. Removal is left entirely to the base class's
     * delete with the given url.
     */
    override suspend fun deleteCreditNote(url: String) {
        delete(url)
    }
}
