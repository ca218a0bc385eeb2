/*
 * Fetches a PDF by type and id through the wrapped repository, records its repository token in
 * localTokens, and returns a local Uri, all under one cache key built from type and id.
 */
package com.valvara.internal.libnetwork.data.repoproxy

import android.net.Uri

import com.valvara.internal.enums.PDFType
import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.repos.PDFRepository
import com.valvara.internal.logger.FreeAgentLogger

class PDFRepositoryProxy(
    repository: PDFRepository
) : BaseClient<ByteArray>(repository), PDFRepository by repository, FreeAgentLogger {

    suspend fun getPDF(type: PDFType, id: String, forceNetwork: Boolean = false): Uri {
        val cacheKey = createCacheKey(type, id)
        // Only the token is kept; the first element of the returned pair is discarded.
        val (_, repositoryToken) = getInvoicePDFWithToken(type, id, cacheKey, forceNetwork)
        localTokens[cacheKey] = repositoryToken
        return getInvoicePDFLocalPath(cacheKey)
    }

    fun removeFromCache(type: PDFType, id: String) {
        removeFromCache(createCacheKey(type, id))
    }

    private fun createCacheKey(pdfType: PDFType, id: String): CacheKey {
        // The key is built from the enum name, the id and a .pdf suffix, so getPDF and
        // removeFromCache address the same entry.
        return CacheKey.create(pdfType.name, id, ".pdf")
    }
}
