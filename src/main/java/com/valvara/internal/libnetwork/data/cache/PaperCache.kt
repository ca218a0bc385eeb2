/*
 * Two-level cache that saves each value with its write timestamp both in memory and in an injected
 * paper store, reading memory first and falling back to the store. Store hits are checked against
 * ttlMillis, then copied into memory.
 */
package com.valvara.internal.libnetwork.data.cache

import com.valvara.internal.libnetwork.data.base.Cache
import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.PaperProxy
import com.valvara.internal.util.TimestampProvider

import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class PaperCache<T>(
    val ttlMillis: Long?,
    val bookName: String,
    excludeFromBackup: Boolean = false,
    private val memoryCache: MemoryCache<T> = MemoryCache(ttlMillis)
) : Cache<T>, KoinComponent {

    /**
     * A null key stores nothing but still returns value. Otherwise both levels get the same
     * timestamp, so their ages agree.
     */
    override fun put(cacheKey: CacheKey?, value: T): T = value.also {
        if (cacheKey != null) {
            val timestamp = timestampProvider.getTimestamp()
            paper.put(cacheKey.toString(), timestamp to it)
            memoryCache.put(cacheKey, timestamp to it)
        }
    }

    override fun get(cacheKey: CacheKey?): T? {
        val cachedValue = memoryCache.get(cacheKey)
        if (cachedValue == null) {
            val pair = paper.get(cacheKey.toString()) as Pair<Long, T>?
            if (pair != null) {
                // With ttlMillis 60000, an entry saved at 1000 is still returned at 50000, because
                // 61000 > 50000.
                val timestamp = pair.first
                val savedValue = pair.second
                //если ttlMillis не указан - возвращаем значение
                if (ttlMillis == null) {
                    memoryCache.put(cacheKey, timestamp to savedValue)
                    return savedValue
                } else {
                    //если (время хранения значения + время жизни кэша) > текущего времени, то возвращаем значение
                    if (timestamp + ttlMillis > timestampProvider.getTimestamp()) {
                        memoryCache.put(cacheKey, timestamp to savedValue)
                        return savedValue
                    } else {
                        paper.clear()
                    }
                }
            }
        }
        return cachedValue
    }

    /**
     * A memory timestamp of 0 counts as absent, so the stored pair is read next. The result is 0
     * when neither level has the key.
     */
    override fun timestamp(cacheKey: CacheKey?): Long =
        memoryCache.timestamp(cacheKey).takeIf { it != 0L }
            ?: (paper.get(cacheKey.toString()) as Pair<Long, T>?)?.first ?: 0

    override fun clear() {
        memoryCache.clear()
        paper.clear()
    }

// MARK: - Init data

    val timestampProvider: TimestampProvider by inject()

    /**
     * Resolved lazily, so the store for bookName with the backup flag is opened only on first use.
     */
    val paper: PaperProxy by inject { parametersOf(bookName, excludeFromBackup) }
}
