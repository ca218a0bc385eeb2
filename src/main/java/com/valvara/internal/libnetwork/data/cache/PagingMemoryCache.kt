/*
 * Extends MemoryCache so that one list item can be updated in, added to or removed from every
 * cached paged list at once. refresh walks all keys on Dispatchers.Default, replacing or adding
 * the item where isMemberOf says it belongs and removing it everywhere else, then applies the
 * optional sorter. remove drops the item from every list. Both rebuild the PagedListResponse
 * through updateCacheWithNewList, which shifts nextIndex by the size change and restamps the
 * entry.
 */
package com.valvara.internal.libnetwork.data.cache

import com.valvara.internal.extension.replaceOrCreate
import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.CacheListItem
import com.valvara.internal.libnetwork.data.base.PagingCache
import com.valvara.internal.util.PagedListResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.KoinComponent

class PagingMemoryCache<T, I : CacheListItem>(
    ttlMillis: Long,
) : MemoryCache<T>(ttlMillis), PagingCache<T, I>, KoinComponent {

    override suspend fun refresh(
        item: I,
        sorter: ((List<I>?) -> List<I>?)?,
    ) {
        withContext(Dispatchers.Default) {
            // Each entry is read again per key, so an entry removed during the walk is skipped by
            // the null check.
            cache.keys.forEach { cacheKey ->
                cache[cacheKey]?.let { (_, value) ->
                    if (value is PagedListResponse<*>) {
                        // Unchecked cast: the cached list items are taken to be of type I.
                        val listResponse = value as PagedListResponse<I>
                        listResponse.listData?.let {
                            // Items are matched by uniqueKey rather than by equality.
                            val (result, sizeChange) = if (item.isMemberOf(cacheKey)) {
                                it.replaceOrCreate(
                                    newValue = item,
                                    block = { listItem -> listItem.uniqueKey() == item.uniqueKey() },
                                )
                            } else {
                                // If nothing matches, the result is null with sizeChange 0, and
                                // the entry stays as it was unless the sorter turns null into a
                                // list.
                                it.findAndRemove { listItem -> listItem.uniqueKey() == item.uniqueKey() }
                            }

                            val finalList = if (sorter != null) {
                                // The sorter may receive null and may return null, which leaves
                                // the entry unchanged.
                                sorter.invoke(result)
                            } else {
                                result
                            }

                            updateCacheWithNewList(finalList, cacheKey, listResponse, sizeChange)
                        }
                    }
                }
            }
        }
    }

    override fun remove(item: I) {
        cache.keys.forEach { cacheKey ->
            cache[cacheKey]?.let { (_, value) ->
                if (value is PagedListResponse<*>) {
                    val listResponse = value as PagedListResponse<I>
                    listResponse.listData?.let {
                        // Removing one match from three items gives two items and sizeChange -1.
                        val (result, sizeChange) = it.findAndRemove { listItem -> listItem.uniqueKey() == item.uniqueKey() }
                        updateCacheWithNewList(result, cacheKey, listResponse, sizeChange)
                    }
                }
            }
        }
    }

    /**
     * With nextIndex 20 and sizeChange -1 the new response gets nextIndex 19, while hasMoreItems
     * is copied unchanged.
     */
    private fun updateCacheWithNewList(newList: List<I>?, cacheKey: CacheKey, oldCachedResponse: PagedListResponse<I>, sizeChange: Int) {
        newList?.let { list ->
            val newCachedResponse = PagedListResponse(
                hasMoreItems = oldCachedResponse.hasMoreItems,
                nextIndex = oldCachedResponse.nextIndex + sizeChange,
                listData = list,
            ) as T
            // The new timestamp also renews the entry's ttl.
            cache[cacheKey] = Pair(timestampProvider.timestamp, newCachedResponse)
        }
    }
}

/**
 * Returns the list without the matching items and a size change of -1,
 * or null and 0 when no item matches.
 */
private fun <T> List<T>.findAndRemove(block: (T) -> Boolean): Pair<List<T>?, Int> {
    // find only checks that some item matches, and filterNot then builds a new list, leaving the
    // receiver untouched.
    val target = find(block)
    return if (target != null) {
        this.filterNot { block(it) } to -1
    } else {
        null to 0
    }
}
