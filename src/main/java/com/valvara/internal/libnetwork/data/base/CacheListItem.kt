/*
 * Contract for cached list entries: a membership test against a key, plus a unique string id.
 */
package com.valvara.internal.libnetwork.data.base

interface CacheListItem {
    fun isMemberOf(cacheKey: CacheKey): Boolean
    fun uniqueKey(): String
}
