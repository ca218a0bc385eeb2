/*
 * Contract for repositories exposing a base cache name, a token validity check and a cache wipe.
 */
package com.valvara.internal.libnetwork.data.base

interface IRepository<D> {
    val baseCacheName: String
    fun isTokenValid(token: RepositoryToken): Boolean
    fun clearCache()
}
