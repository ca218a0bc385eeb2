/*
 * Loads the home data through the base doRequest, using the caller's cache key and force flag. It
 * then returns the data paired with a token built from that key and its stored timestamp.
 * convertToDataResponse maps the Retrofit body to a HomeResponse.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.Cache
import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.Repository
import com.valvara.internal.libnetwork.data.base.RepositoryToken
import com.valvara.internal.libnetwork.model.api.data.HomeResponse
import com.valvara.internal.libnetwork.model.api.network.response.HomeNetworkResponse
import com.valvara.internal.libnetwork.network.services.HomeNetworkService
import kotlinx.coroutines.withContext
import retrofit2.Response

internal class HomeRepositoryImpl constructor(cache: Cache<HomeResponse>) : Repository<HomeNetworkResponse, HomeResponse>(cache), HomeRepository {

  override suspend fun getHomeWithToken(cacheKey: CacheKey, forceNetwork: Boolean): Pair<HomeResponse, RepositoryToken> {
    // Unlike the files repository, this request runs on the provider's main context.
    val data = withContext(coroutineContextProvider.main) {
      doRequest(
          forceNetwork = forceNetwork,
          cacheKey = cacheKey,
          callProvider = { getOrCreateService(HomeNetworkService::class.java).getHome() }
      )
    }

    // The timestamp is read only after doRequest has finished for this key.
    val token = RepositoryToken(cacheKey, timestamp(cacheKey))
    return Pair(data, token)
  }

  /**
   * Null when Retrofit returns no body.
   */
  override suspend fun convertToDataResponse(networkResponse: Response<HomeNetworkResponse>, nextIndex: Int, hasMoreAvailable: Boolean)
      : HomeResponse? = networkResponse.body()?.toDataResponse()

}
