/*
 * Loads pages of files from the files service and returns each page with a RepositoryToken that
 * ties it to its cache key and that key's timestamp. getFilesWithToken runs the base doRequest on
 * the provider's io context and turns the item offset into a page number. convertToDataResponse
 * turns the Retrofit body into a page.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.PagingCache
import com.valvara.internal.libnetwork.data.base.PagingRepository
import com.valvara.internal.libnetwork.data.base.RepositoryToken
import com.valvara.internal.libnetwork.model.api.data.FAFile
import com.valvara.internal.libnetwork.model.api.network.response.FilesNetworkResponse
import com.valvara.internal.libnetwork.network.services.FilesNetworkService
import com.valvara.internal.util.PagedListResponse
import kotlinx.coroutines.withContext
import retrofit2.Response

internal class FilesRepositoryImpl constructor(cache: PagingCache<PagedListResponse<FAFile>, FAFile>)
  : PagingRepository<FilesNetworkResponse, PagedListResponse<FAFile>, FAFile>(cache), FilesRepository {

  override suspend fun getFilesWithToken(cacheKey: CacheKey, startIndex: Int, forceNetwork: Boolean) : Pair<PagedListResponse<FAFile>, RepositoryToken> {
    val data = withContext(coroutineContextProvider.io) {
      // startIndex is an item offset, so integer division maps it to a page: with pageSize 20,
      // offsets 0, 40 and 45 give pages 1, 3 and 3.
      doRequest(
          forceNetwork = forceNetwork,
          cacheKey = cacheKey,
          startIndex = startIndex,
          callProvider = {
            // Page numbers sent to the API start at 1
            getOrCreateService(FilesNetworkService::class.java).getFiles("-created_at", startIndex / pageSize + 1, pageSize)
          }
      )
    }

    val token = RepositoryToken(cacheKey, timestamp(cacheKey))
    return Pair(data, token)
  }

  /**
   * Yields null when Retrofit has no body, as for unsuccessful responses.
   */
  override suspend fun convertToDataResponse(networkResponse: Response<FilesNetworkResponse>, nextIndex: Int, hasMoreAvailable: Boolean)
      = networkResponse.body()?.toDataResponse(nextIndex, hasMoreAvailable)
}
