/*
 * Wraps an InvoicesRepository, delegating its interface to it, and adds getInvoices, which builds
 * a cache key from the request filters, fetches a page with its token and records that token in
 * localTokens under the key before returning the page.
 */
package com.valvara.internal.libnetwork.data.repoproxy

import com.valvara.internal.libnetwork.data.repos.InvoicesRepository
import com.valvara.internal.libnetwork.data.repos.InvoicesRepositoryImpl
import com.valvara.internal.libnetwork.model.api.data.Invoice
import com.valvara.internal.logger.FreeAgentLogger
import com.valvara.internal.model.common.Currency
import com.valvara.internal.util.PagedListResponse

class InvoicesRepositoryProxy(
    repository: InvoicesRepository
) : BaseClient<PagedListResponse<Invoice>>(repository), InvoicesRepository by repository, FreeAgentLogger {

    suspend fun getInvoices(
        requestType: InvoicesRepositoryImpl.InvoicesRequestType,
        currency: Currency? = null,
        startIndex: Int = 0,
        forceNetwork: Boolean = false,
        type: InvoicesRepositoryImpl.InvoicesType? = null
    ): PagedListResponse<Invoice> {
        // startIndex and forceNetwork are left out of the key, so every page of one filter
        // combination shares a key.
        val key = createCacheKey("invoices", requestType, type, currency)
        val (list, token) = getInvoicesWithToken(
            requestType,
            key,
            currency = currency,
            startIndex = startIndex,
            forceNetwork = forceNetwork,
            type = type
        )
        // Replaces any earlier token for this key, keeping only the latest fetch's.
        localTokens[key] = token
        return list
    }
}
