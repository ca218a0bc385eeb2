/*
 * Contract for a keyed value store with lookup, insert, full wipe and a per-key timestamp.
 */
package com.valvara.internal.libnetwork.data.base

interface Cache<T> {
    fun get(cacheKey: CacheKey?): T?
    fun put(cacheKey: CacheKey?, value: T): T
    fun clear()
    fun timestamp(cacheKey: CacheKey?): Long
}
