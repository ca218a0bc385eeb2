/*
 * Fetches invoice PDFs through PDFNetworkService, decodes each Base64 body into raw bytes and
 * keeps the result in the FileCache given to the constructor. getInvoicePDFWithToken passes
 * forceNetwork and the cache key to doRequest, and convertToDataResponse supplies the decoding
 * step for the network body. The same CacheKey is then used to find the stored file's Uri or to
 * remove it.
 */
package com.valvara.internal.libnetwork.data.repos

import android.net.Uri
import android.util.Base64
import com.valvara.internal.enums.PDFType
import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.Repository
import com.valvara.internal.libnetwork.data.base.RepositoryToken
import com.valvara.internal.libnetwork.data.cache.FileCache
import com.valvara.internal.libnetwork.model.api.network.response.PDFNetworkResponse
import com.valvara.internal.libnetwork.network.services.PDFNetworkService
import kotlinx.coroutines.withContext
import retrofit2.Response

/**
 * Implementation of [PDFRepository], backed by a [FileCache].
 */
class PDFRepositoryImpl(
    cache: FileCache
): Repository<PDFNetworkResponse, ByteArray>(cache), PDFRepository {
    
    override suspend fun getInvoicePDFWithToken(
        type: PDFType,
        id: String,
        cacheKey: CacheKey,
        forceNetwork: Boolean
    ): Pair<ByteArray, RepositoryToken> {
        val file =
            withContext(coroutineContextProvider.main) {
                // doRequest runs inside the main dispatcher from coroutineContextProvider, so the
                // caller's context is switched for the whole request.
                doRequest(forceNetwork, cacheKey) {
                    getOrCreateService<PDFNetworkService>(PDFNetworkService::class.java)
                            .getPDF(type.path, id)
                }
            }
        // The timestamp is read only after doRequest has returned, so the token reflects the entry
        // just fetched or reused.
        return Pair(file, RepositoryToken(cacheKey, timestamp(cacheKey)))
    }

    override suspend fun convertToDataResponse(
        networkResponse: Response<PDFNetworkResponse>,
        nextIndex: Int,
        hasMoreAvailable: Boolean
    ): ByteArray? {
        // A null body yields null and skips decoding entirely.
        return networkResponse.body()?.let { response ->
            // Decode the Base64 PDF file and get the byte array
            Base64.decode(response.pdf.content, Base64.DEFAULT)
        }
    }

    override fun getInvoicePDFLocalPath(cacheKey: CacheKey): Uri {
        // The cast relies on the cache being the FileCache passed in; the !! throws if getFileUri
        // returns null for this key.
        return (cache as FileCache).getFileUri(cacheKey)!!
    }

    override fun removeFromCache(cacheKey: CacheKey) {
        (cache as FileCache).removeFromCache(cacheKey)
    }
}
