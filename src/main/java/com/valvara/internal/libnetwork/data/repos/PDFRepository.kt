/*
 * Declares access to invoice PDF bytes: fetching them with a token, resolving a local Uri for a
 * cache key, and removing a cached entry.
 */
package com.valvara.internal.libnetwork.data.repos

import android.net.Uri

import com.valvara.internal.enums.PDFType
import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.IRepository
import com.valvara.internal.libnetwork.data.base.RepositoryToken

interface PDFRepository : IRepository<ByteArray> {
    suspend fun getInvoicePDFWithToken(
        type: PDFType,
        id: String,
        cacheKey: CacheKey,
        forceNetwork: Boolean = false
    ): Pair<ByteArray, RepositoryToken>

    /**
     * This and removeFromCache work from the cache key alone and are not suspending.
     */
    fun getInvoicePDFLocalPath(cacheKey: CacheKey): Uri

    fun removeFromCache(cacheKey: CacheKey)
}
