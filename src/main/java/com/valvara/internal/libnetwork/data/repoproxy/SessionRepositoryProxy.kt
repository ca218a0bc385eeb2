/*
 * Wraps a SessionRepository and delegates its members to it. Adds login and cache-update calls
 * that build a key from baseCacheName, get a token from the repository for that key and store it
 * in localTokens.
 */
package com.valvara.internal.libnetwork.data.repoproxy

import com.valvara.internal.libnetwork.data.repos.SessionRepository
import com.valvara.internal.libnetwork.model.api.data.Session
import com.valvara.internal.logger.FreeAgentLogger

class SessionRepositoryProxy(
    repository: SessionRepository,
) :
    BaseClient<Session>(repository),
    SessionRepository by repository,
    FreeAgentLogger {
    suspend fun login(
        email: String,
        password: String,
        userId: String = "",
        twoFactorCode: String = "",
    ): Session {
        val tokenKey = createCacheKey(baseCacheName)
        val (session, token) =
            loginWithToken(email, password, tokenKey, userId, twoFactorCode)
        // Runs only if loginWithToken returns, so a failed login leaves localTokens unchanged.
        localTokens[tokenKey] = token
        return session
    }

    fun updateCache(session: Session) {
        val tokenKey = createCacheKey(baseCacheName)
        val token = updateCacheWithToken(session, tokenKey)
        localTokens[tokenKey] = token
    }
}
