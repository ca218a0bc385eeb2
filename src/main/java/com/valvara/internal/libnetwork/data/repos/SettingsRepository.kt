/*
 * Declares the settings repository, which loads settings from the cache or, when forceNetwork is
 * true, from the network, with a cache token.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.IRepository
import com.valvara.internal.libnetwork.data.base.RepositoryToken
import com.valvara.internal.libnetwork.model.api.data.SettingsResponse

interface SettingsRepository : IRepository<SettingsResponse> {
    suspend fun getSettingsWithToken(cacheKey: CacheKey, forceNetwork: Boolean = false): Pair<SettingsResponse, RepositoryToken>
}
