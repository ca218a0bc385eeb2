/*
 * Logs a user in, keeps their session in a cache, refreshes its access token, and maps failed
 * logins to typed exceptions. loginWithToken builds a signed LoginRequest and passes it to
 * doRequest, and convertToDataResponse turns the reply body into a Session. The session getter,
 * refreshToken and authorizationHeader all use the cache key made from baseCacheName. When a 401
 * lists several accounts, errorHandler saves them to accountsCache, where the accounts getter can
 * read them. logout and clearCache empty both caches.
 */
package com.valvara.internal.libnetwork.data.repos

import android.net.Uri
import android.util.Base64
import androidx.annotation.VisibleForTesting
import com.valvara.internal.libnetwork.data.base.Cache
import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.Repository
import com.valvara.internal.libnetwork.data.base.RepositoryToken
import com.valvara.internal.libnetwork.model.api.common.AuthenticatedAccount
import com.valvara.internal.libnetwork.model.api.common.SubscriptionStatus.Status
import com.valvara.internal.libnetwork.model.api.data.Session
import com.valvara.internal.libnetwork.model.api.network.request.LoginRequest
import com.valvara.internal.libnetwork.model.api.network.response.LoginErrorResponse
import com.valvara.internal.libnetwork.model.api.network.response.SessionNetworkResponse
import com.valvara.internal.libnetwork.model.api.network.response.TokenRefreshNetworkResponse
import com.valvara.internal.libnetwork.network.base.NetworkConfigProvider
import com.valvara.internal.libnetwork.network.services.SessionNetworkService
import com.valvara.internal.libnetwork.network.services.TokenRefreshNetworkService
import com.valvara.internal.login.model.Signer
import com.valvara.internal.throwable.CatchAllRepositoryException
import kotlinx.coroutines.withContext
import org.koin.core.inject
import retrofit2.Call
import retrofit2.Response
import java.io.IOException
import java.util.UUID

class SessionRepositoryImpl(cache: Cache<Session>, private val accountsCache: Cache<List<AuthenticatedAccount>>) : SessionRepository, Repository<SessionNetworkResponse, Session>(cache) {
    val networkConfigProvider by inject<NetworkConfigProvider>()

    /**
     * errorHandler throws these to tell callers why a 401 login failed.
     */
    class AuthenticatedAccountsException : Throwable()
    class TwoFactorRequiredException : Throwable()
    class UnauthorisedException : Throwable()
    class ExpiredFreeTrialException : Throwable()
    class SuspendedSubscriptionException : Throwable()
    class ClosedSubscriptionException : Throwable()
    class OtherAccountAccessException : Throwable()

    /**
     * Filled only by errorHandler, when a 401 reply lists more than one account, and emptied by
     * logout and clearCache.
     */
    override val accounts: List<AuthenticatedAccount>? get() {
        return accountsCache.get(ACCOUNTS_CACHE_KEY)
    }

    override val session: Session? get() {
        return super.cache?.get(CacheKey.create(baseCacheName))
    }

    /**
     * Reads the cached session on each access, so a refreshed token is used without further steps.
     */
    override val authorizationHeader: String get() {
        return "Bearer ${session?.accessToken}"
    }

    /**
     * The token records the key together with the timestamp the base class keeps for that key
     * after the put.
     */
    override fun updateCacheWithToken(session: Session, cacheKey: CacheKey): RepositoryToken {
        super.cache?.put(cacheKey, session)
        return RepositoryToken(cacheKey, super.timestamp(cacheKey = cacheKey))
    }

    override suspend fun loginWithToken(
        email: String,
        password: String,
        cacheKey: CacheKey,
        userId: String,
        twoFactorCode: String
    ): Pair<Session, RepositoryToken> {
        val result: Session = withContext(super.coroutineContextProvider.main) {
            super.doRequest(
                true,
                cacheKey,
                0
            ) {
                // The provider's milliseconds become whole seconds, for example 1700000000123
                // becomes "1700000000", and this string is both signed and sent.
                val timestamp: String = (super.timestampProvider.timestamp / 1000L).toString()
                // A new nonce for each login, placed in both the signed string and the request.
                val nonce = UUID.randomUUID().toString()
                // The signature must cover exactly the values placed in the request below.
                val signature = signature(email, password, timestamp, nonce, twoFactorCode, userId)
                val clientId = networkConfigProvider.setup.credentials.clientId
                val clientSecret = networkConfigProvider.setup.credentials.clientSecret
                val request = LoginRequest(
                    email,
                    password,
                    timestamp,
                    nonce,
                    twoFactorCode,
                    userId,
                    signature,
                    clientId,
                    clientSecret
                )
                super.getOrCreateService(SessionNetworkService::class.java).postLogin(requestBody = request)
            }
        }
        // The token's timestamp is read after the request, so it reflects any cache write
        // doRequest made.
        return Pair(result, RepositoryToken(cacheKey = cacheKey, timestamp = timestamp(cacheKey = cacheKey)))
    }

    /**
     * nextIndex and hasMoreAvailable are not used, and a missing body gives null.
     */
    override suspend fun convertToDataResponse(networkResponse: Response<SessionNetworkResponse>, nextIndex: Int, hasMoreAvailable: Boolean): Session? {
        return networkResponse.body()?.toDataResponse(timestampProvider = super.timestampProvider)
    }

    @Throws(IOException::class)
    override fun errorHandler(response: Response<*>) {
        // Only a 401 gets special handling here, and any other code goes straight to the base
        // handler.
        if (response?.code() == 401) {
            // string() reads the error body as text, and the match below is a plain substring test
            // on it.
            response.errorBody()?.string()?.let { error ->
                debug { error }
                if (error.contains("authenticated_accounts")) {
                    val gson = gson.fromJson(error, LoginErrorResponse::class.java)
                    gson?.let { response ->
                        if (response.authenticatedAccounts.size > 1) {
                            val accounts = response.authenticatedAccounts.map { it.toDataResponse(networkConfigProvider) }
                            accountsCache.put(ACCOUNTS_CACHE_KEY, accounts)
                            throw AuthenticatedAccountsException()
                        }
                        else {
                            // With a single account, a blocked subscription state is reported as
                            // its own exception.
                            when (response.authenticatedAccounts.first().subscriptionStatus) {
                                Status.EXPIRED_FREE_TRIAL -> throw ExpiredFreeTrialException()
                                Status.SUSPENDED -> throw SuspendedSubscriptionException()
                                Status.CLOSED_LICENCE -> throw ClosedSubscriptionException()
                                else -> Unit
                            }
                        }
                        // Reached by any other single-account status, so a parsed accounts error
                        // always throws.
                        throw CatchAllRepositoryException("${response.authenticatedAccounts}")
                    }
                }
                else {
                    // Any other 401 is either a request for a two-factor code or a plain
                    // authorisation failure.
                    if (error.contains("2FA_CODE_REQUIRED")) {
                        throw TwoFactorRequiredException()
                    }
                    throw UnauthorisedException()
                }
            }
        }
        // Also reached when the error body is missing or cannot be parsed.
        super.errorHandler(response = response)
    }

    override fun clearCache() {
        super.clearCache()
        accountsCache.clear()
    }

    /**
     * Unlike clearCache, this clears the session cache directly instead of going through the base
     * class.
     */
    override fun logout() {
        super.cache?.clear()
        accountsCache.clear()
    }

    @Throws(IOException::class)
    override fun refreshToken() {
        // With no cached session there is no refresh token, so nothing is sent.
        session?.let { currentSession ->
            val basicCredentials = "Basic ${Base64.encodeToString("${networkConfigProvider.setup.credentials.clientId}:${networkConfigProvider.setup.credentials.clientSecret}".toByteArray(), Base64.NO_WRAP)}"
            val call: Call<TokenRefreshNetworkResponse> = super.getOrCreateService(TokenRefreshNetworkService::class.java)
                .postRefreshToken(basicAuth = basicCredentials, refreshToken = currentSession.refreshToken)
            // The call runs synchronously on the current thread. A failed reply or an empty body
            // leaves the cached session as it was.
            call.execute().takeIf { it.isSuccessful }?.let {
                it.body()?.let { response ->
                    // Re-save the session with the new access token and expiry, keeping the refresh token.
                    val session: Session = currentSession.copy(
                        accessToken = response.accessToken,
                        expiresAt = SessionNetworkResponse.getExpiresAt(expiresIn = response.expiresIn, timestampProvider = super.timestampProvider)
                    )
                    // Saved under the same key the session getter reads.
                    super.saveToCache(CacheKey.create(baseCacheName), session, 0)
                }
            }
        }
    }

    @VisibleForTesting
    fun signature(email: String, password: String, timestamp: String, nonce: String, twoFACode: String = "", userId: String = ""): String {
        val signingSalt = "SIGNING_SALT_PLACEHOLDER"
        // The signing key is the client secret and the salt, joined by "&".
        val key = networkConfigProvider.setup.credentials.clientSecret + "&" + signingSalt
        val signature = String.format(
            "client_id=%s&client_secret=%s&email=%s&nonce=%s&password=%s&timestamp=%s&two_fa_code=%s&user_id=%s",
            networkConfigProvider.setup.credentials.clientId,
            networkConfigProvider.setup.credentials.clientSecret,
            Uri.encode(email),
            nonce,
            Uri.encode(password),
            timestamp,
            twoFACode,
            userId
        )
        // If Signer gives null, an empty signature is sent.
        return Signer().sign(signature, key) ?: ""
    }

    companion object {
        /**
         * A single fixed key, so each new list of accounts replaces the last one.
         */
        val ACCOUNTS_CACHE_KEY: CacheKey = CacheKey.create("AuthenticatedAccounts")
    }

}
