/*
 * Keeps values in a thread-safe map keyed by CacheKey, each stored with the timestamp from the
 * injected TimestampProvider at write time. Reads compare that timestamp against ttlMillis and
 * remove expired entries only when they are read, while a null ttlMillis means entries never
 * expire. Null keys are ignored on write and give null or 0 on read.
 */
package com.valvara.internal.libnetwork.data.cache

import com.valvara.internal.libnetwork.data.base.Cache
import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.util.TimestampProvider
import java.util.concurrent.ConcurrentHashMap
import org.koin.core.KoinComponent
import org.koin.core.inject

open class MemoryCache<T>(
    val ttlMillis: Long?,
) : Cache<T>, KoinComponent {

    val timestampProvider: TimestampProvider by inject()

    /**
     * Each entry pairs its write timestamp with the value, and subclasses in this package edit
     * entries here directly.
     */
    internal val cache: ConcurrentHashMap<CacheKey, Pair<Long, T>> = ConcurrentHashMap()

    /**
     * Stores a timestamp chosen by the caller instead of the current time.
     */
    internal fun put(
        cacheKey: CacheKey?,
        cacheValue: Pair<Long, T>,
    ) {
        cacheKey?.let {
            cache[it] = cacheValue
        }
    }

    override fun put(
        cacheKey: CacheKey?,
        value: T,
    ): T {
        cacheKey?.let {
            cache[it] = Pair(timestampProvider.timestamp, value)
        }
        return value
    }

    override fun get(cacheKey: CacheKey?): T? {
        if (cacheKey == null) return null
        val cachePair = cache[cacheKey]
        cachePair?.let { (timestamp, value) ->
            if (ttlMillis != null) {
                // With timestamp 1000 and ttlMillis 500, the value is returned while the current
                // time is below 1500, and from 1500 on the entry is removed.
                if (timestamp + ttlMillis > timestampProvider.timestamp) {
                    return value
                } else {
                    cache.remove(cacheKey)
                    return null
                }
            }
            return value
        }
        return null
    }

    override fun timestamp(cacheKey: CacheKey?): Long {
        // Gives 0 both for a null key and for a key with no entry.
        return cacheKey?.let { cache[it]?.first } ?: 0
    }

    override fun clear() {
        cache.clear()
    }
}
