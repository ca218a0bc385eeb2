/*
 * Declares loading of the home response paired with its RepositoryToken.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.IRepository
import com.valvara.internal.libnetwork.data.base.RepositoryToken
import com.valvara.internal.libnetwork.model.api.data.HomeResponse

interface HomeRepository : IRepository<HomeResponse> {
  /**
   * Implementations inherit forceNetwork = false from here, because Kotlin does not let overrides
   * redeclare default values.
   */
  suspend fun getHomeWithToken(cacheKey: CacheKey, forceNetwork: Boolean = false) : Pair<HomeResponse, RepositoryToken>
}
