package com.valvara.internal.libnetwork.data.base

/**
 * Records when a network fetch was last invoked.
 *
 * @Property cacheKey used for association of current repo calls context to a
 * certain unique network call
 * @Property timestamp time of the call identified by [cacheKey]
 */
data class RepositoryToken(
    val cacheKey: CacheKey?,
    val timestamp: Long
)
