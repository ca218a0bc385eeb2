/*
 * Cache of paged lists that can also remove one item or refresh it, with an optional list sorter.
 */
package com.valvara.internal.libnetwork.data.base

interface PagingCache<T, I : CacheListItem> : Cache<T> {
    fun remove(item: I)
    suspend fun refresh(item: I, sorter: ((List<I>?) -> List<I>?)? = null)
}
