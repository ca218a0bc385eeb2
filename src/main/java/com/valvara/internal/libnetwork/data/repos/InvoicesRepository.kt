/*
 * Declares access to paged invoice lists. The token variant returns a page paired with a
 * RepositoryToken for the given cache key, while search returns only the page.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.IPagingRepository
import com.valvara.internal.libnetwork.data.base.IRepository
import com.valvara.internal.libnetwork.data.base.RepositoryToken
import com.valvara.internal.libnetwork.model.api.data.Invoice
import com.valvara.internal.model.common.Currency
import com.valvara.internal.util.PagedListResponse

interface InvoicesRepository : IRepository<PagedListResponse<Invoice>>, IPagingRepository<Invoice> {
    /**
     * currency and type act as optional filters. startIndex defaults to the first page and
     * forceNetwork to false. type has no default and must always be passed, though it may be null.
     */
    suspend fun getInvoicesWithToken(
        requestType: InvoicesRepositoryImpl.InvoicesRequestType,
        cacheKey: CacheKey,
        currency: Currency? = null,
        startIndex: Int = 0,
        forceNetwork: Boolean = false,
        type: InvoicesRepositoryImpl.InvoicesType?
    ): Pair<PagedListResponse<Invoice>, RepositoryToken>
    /**
     * Search returns only the page of the given type, with no cache key or token.
     */
    suspend fun searchInvoices(
        query: String,
        startIndex: Int = 0,
        type: InvoicesRepositoryImpl.InvoicesType = InvoicesRepositoryImpl.InvoicesType.INVOICES
    ): PagedListResponse<Invoice>
}
