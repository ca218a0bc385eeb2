/*
 * Repository base that keeps paged list responses in a PagingCache and merges later pages into
 * what is already stored. pagingCache is passed up to Repository's constructor. The item
 * operations forward to it and do nothing when it is null. saveToCache replaces the stored value
 * when given a first page and extends the stored value for any later page.
 */
package com.valvara.internal.libnetwork.data.base

import com.valvara.internal.extension.combine
import com.valvara.internal.util.PagedListResponse

abstract class PagingRepository<N, D, I : CacheListItem>(
        val pagingCache: PagingCache<D, I>? = null) : Repository<N, D>(pagingCache), IPagingRepository<I> {

    override fun removeFromCache(item: I) {
        pagingCache?.remove(item)
    }

    override suspend fun updateCache(item: I) {
        pagingCache?.refresh(item)
    }

    @Suppress("UNCHECKED_CAST")
    override fun saveToCache(cacheKey: CacheKey?, result: D, startIndex: Int): D {
        // A first page replaces any cached value and returns what put returns. When the cache or
        // the key is null, it returns the result unsaved instead.
        return if (startIndex == 0) {
            cache?.let { cache ->
                cacheKey?.let { key ->
                    debug { "saving result to $key store" }
                    cache.put(key, result)
                }
            } ?: result
        } else {
            (cache?.get(cacheKey) as? PagedListResponse<Any>)?.let { originalResponse ->
                (result as? PagedListResponse<Any>)?.let { newPageResponse ->
                    // The new page can't be inserted past the end of what is already cached
                    (if (startIndex > originalResponse.listData.size) originalResponse.listData.size else startIndex).let { previousItemsCount ->
                        originalResponse.copy(
                            hasMoreItems = newPageResponse.hasMoreItems,
                            nextIndex = newPageResponse.nextIndex,
                            listData = originalResponse.listData.combine(newPageResponse.listData, previousItemsCount)
                        )
                    }.also {
                        // hasMoreItems and nextIndex come from the new page. The merged copy is
                        // both stored and returned. For example, with 20 cached items and
                        // startIndex 40, the insert count is clamped to 20.
                        debug { "Saving combined result to cache with ${it.listData.size} items" }
                        // With no cached paged response or a non-paged result, the result is
                        // returned unsaved.
                        cache?.put(cacheKey, it as D)
                    }
                }
            } ?: result
        } as D
    }
}
