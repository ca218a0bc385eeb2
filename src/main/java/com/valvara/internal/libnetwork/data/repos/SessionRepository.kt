package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.IRepository
import com.valvara.internal.libnetwork.data.base.RepositoryToken
import com.valvara.internal.libnetwork.model.api.common.AuthenticatedAccount
import com.valvara.internal.libnetwork.model.api.data.Session

import java.io.IOException

/**
 * Repository which provides access to the [Session] authentication information via the network.
 * See [IRepository] for more details on the lifecycle of repositories for returned type data.
 */
interface SessionRepository : IRepository<Session> {

    /**
     * the current logged in session.
     */
    val session: Session?

    /**
     * The full authorization header including the bearer token.
     */
    val authorizationHeader: String

    /**
     * A list of the accounts for which the user has access.
     */
    val accounts: List<AuthenticatedAccount>?

    /**
     * Logs the user in or updates the details of the session.
     */
    suspend fun loginWithToken(
        email: String,
        password: String,
        cacheKey: CacheKey,
        userId: String = "",
        twoFactorCode: String = ""
    ): Pair<Session, RepositoryToken>

    /**
     * Logs the user out.
     */
    fun logout()

    /**
     * Refreshes the users auth token.
     */
    @Throws(IOException::class)
    fun refreshToken()

    /**
     * Updates the cache repository data with the given token
     */
    fun updateCacheWithToken(session: Session, cacheKey: CacheKey): RepositoryToken
}
