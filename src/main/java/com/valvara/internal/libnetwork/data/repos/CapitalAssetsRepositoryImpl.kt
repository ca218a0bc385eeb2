/*
 * Fetches pages of capital assets through the paging repository base and pairs each page with a
 * token made from its cache key and that key's timestamp. getCapitalAssetsWithToken builds the
 * query from a request type and start index, then passes the service call to doRequest along with
 * the cache key and force flag. convertToDataResponse maps a raw response body to a paged list.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.PagingCache
import com.valvara.internal.libnetwork.data.base.PagingRepository
import com.valvara.internal.libnetwork.data.base.RepositoryToken
import com.valvara.internal.libnetwork.model.api.data.CapitalAsset
import com.valvara.internal.libnetwork.model.api.network.response.CapitalAssetsNetworkResponse
import com.valvara.internal.libnetwork.network.services.CapitalAssetsNetworkService
import com.valvara.internal.util.PagedListResponse
import kotlinx.coroutines.withContext
import retrofit2.Response

class CapitalAssetsRepositoryImpl(cache: PagingCache<PagedListResponse<CapitalAsset>, CapitalAsset>) : PagingRepository<CapitalAssetsNetworkResponse, PagedListResponse<CapitalAsset>, CapitalAsset>(
    cache), CapitalAssetsRepository {

  override suspend fun getCapitalAssetsWithToken(requestType: CapitalAssetRequestType, cacheKey: CacheKey, startIndex: Int, forceNetwork: Boolean): Pair<PagedListResponse<CapitalAsset>, RepositoryToken> {
    // For example, with pageSize 20, a startIndex of 40 gives page 3, and integer division also
    // maps startIndex 45 to page 3.
    val response = withContext(coroutineContextProvider.main) {
      // page numbers are 1-based and derived from the start index
      val query = mapOf(
        "view" to requestType.parameterValue,
        "page" to (startIndex / pageSize + 1).toString(),
        "per_page" to pageSize.toString()
      )
      return@withContext doRequest(forceNetwork, cacheKey, startIndex) {
        getOrCreateService(CapitalAssetsNetworkService::class.java).getCapitalAssets(query)
      }
    }
    // The token is built only after doRequest returns, so the timestamp is read for the key after
    // the request.
    val token = RepositoryToken(cacheKey, timestamp(cacheKey))
    return Pair(response, token)
  }

  /**
   * This yields null when Retrofit's body() is null, as with an unsuccessful response.
   */
  override suspend fun convertToDataResponse(networkResponse: Response<CapitalAssetsNetworkResponse>, nextIndex: Int, hasMoreAvailable: Boolean): PagedListResponse<CapitalAsset>? {
    //get the list response from network response, then get its data response
    return networkResponse.body()?.toDataResponse(hasMoreAvailable, nextIndex)
  }

  /**
   * Each value's parameterValue is sent as the "view" query parameter.
   */
  enum class CapitalAssetRequestType(val parameterValue: String) {
    ALL("all"),
    DISPOSABLE("disposable"),
    DISPOSED("disposed")
  }
}
