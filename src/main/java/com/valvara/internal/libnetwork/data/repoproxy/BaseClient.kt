/*
 * Keeps a repository token for each cache key so that subclasses can tell whether data loaded
 * under that key is stale and should be fetched again.
 */
package com.valvara.internal.libnetwork.data.repoproxy

import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.IRepository
import com.valvara.internal.libnetwork.data.base.RepositoryToken

abstract class BaseClient<D>(private val repository: IRepository<D>) {

    var localTokens: MutableMap<Any, RepositoryToken> = mutableMapOf()

    // Runs the action only when the token stored for the key is no longer valid.
    suspend fun onStaleData(vararg keyComponents: Any?, action: suspend () -> Unit) {
        if (isStale(*keyComponents)) {
            action()
        }
    }

    /**
     * A key with no stored token counts as stale, as does a stored token the repository rejects;
     * only a valid stored token gives false.
     */
    fun isStale(vararg keyComponents: Any?): Boolean =
        !(localTokens.get(createCacheKey(*keyComponents))?.let { repository.isTokenValid(it) } ?: false)

    fun createCacheKey(vararg keyComponents: Any?): CacheKey = CacheKey.create(*keyComponents)
}
