/*
 * Contract that lets callers drop or refresh a single item in a repository's paged cache.
 */
package com.valvara.internal.libnetwork.data.base

interface IPagingRepository<I : CacheListItem> {
    fun removeFromCache(item: I)
    suspend fun updateCache(item: I)
}
