/*
 * Fetches data of type D over Retrofit, converts each network response of type N through the
 * subclass's convertToDataResponse, and keeps the result in an optional Cache. doRequest answers a
 * first-page request from the cache when it can; otherwise getNetworkResponse runs the call on the
 * io context, converts it with paging taken from the X-Total-Count header, and saves it. Identical
 * requests running at the same time share one Deferred in inFlightRequests, keyed by hashRequest.
 * Created services are kept in retrofitRefs and tied to the Retrofit instance that built them.
 * Unsuccessful responses go to the delegated errorHandler.
 */
package com.valvara.internal.libnetwork.data.base

import com.valvara.internal.libcommonui.CoroutineContextProvider
import com.valvara.internal.libnetwork.network.base.NetworkConfigProvider
import com.valvara.internal.libnetwork.network.services.DeleteService
import com.valvara.internal.logger.FreeAgentLogger
import com.valvara.internal.throwable.NullResponseException
import com.valvara.internal.util.TimestampProvider
import com.google.gson.Gson
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import org.koin.core.KoinComponent
import org.koin.core.inject
import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit

abstract class Repository<N, D>(open val cache: Cache<D>?) : KoinComponent,
    NetworkErrorHandler by NetworkErrorHandlerImpl(), FreeAgentLogger, IRepository<D> {

    private val networkConfigProvider: NetworkConfigProvider by inject()
    protected val retrofitRefs = mutableMapOf<String, RetroService<*>>()

    protected inline fun <reified T> getOrCreateService() : T = getOrCreateService(T::class.java)

    fun <T> getOrCreateService(clazz: Class<T>): T {
        // A stored service is reused only while its weak reference still points at the Retrofit
        // instance the provider returns now; if that instance changed or was collected, a new
        // service is created and replaces the entry under the class's simple name.
        val service = retrofitRefs[clazz.simpleName]?.takeIf { it.retrofitRef.get() == retrofit }?.service
        @Suppress("UNCHECKED_CAST")
        return (service ?: retrofit.create(clazz)
            .also { retrofitRefs[clazz.simpleName] = RetroService(WeakReference(retrofit), it) }) as T
    }

    protected val retrofit: Retrofit
        get() = networkConfigProvider.retrofit

    protected val gson: Gson by inject()
    val timestampProvider: TimestampProvider by inject()
    protected val coroutineContextProvider: CoroutineContextProvider by inject()
    override val baseCacheName: String
        get() = javaClass.simpleName
    open val pageSize = 50
    /**
     * Maps a request hash to its pending conversion, so concurrent callers with the same request
     * await a single network call.
     */
    internal var inFlightRequests = ConcurrentHashMap<Int, Deferred<D?>>()

    abstract suspend fun convertToDataResponse(
        networkResponse: Response<N>,
        nextIndex: Int,
        hasMoreAvailable: Boolean
    ): D?

    internal suspend fun getNetworkResponse(
        callProvider: suspend () -> Call<N>,
        cacheKey: CacheKey?,
        startIndex: Int
    ): D = withContext(coroutineContextProvider.default) {
        try {
            callProvider().let { call ->
                val requestHash = hashRequest(call)
                supervisorScope {
                    // Reuse an identical request that is already in flight
                    (if (inFlightRequests.containsKey(requestHash)) {
                        inFlightRequests[requestHash]
                    } else {
                        async {
                            debug { "Sending network request for $cacheKey[$requestHash]" }
                            val networkResponse =
                                withContext(coroutineContextProvider.io) { call.clone().execute() }
                            debug {
                                with(networkResponse) {
                                    "Response - status: ${code()} (${raw().let { it.receivedResponseAtMillis - it.sentRequestAtMillis }}ms) url: ${raw().request.url}"
                                }
                            }
                            if (!networkResponse.isSuccessful) {
                                debug { "Error detected for $cacheKey" }
                                // The conversion below still runs if errorHandler returns without
                                // throwing.
                                errorHandler(networkResponse)
                            }
                            convertToDataResponse(networkResponse, startIndex)
                                ?: throw NullResponseException("Unexpected null response for $cacheKey")
                        }
                    })?.run {
                        try {
                            // The Deferred is stored before awaiting so later identical requests
                            // find it. It is removed on success or failure, so a finished result
                            // is never served from this map.
                            inFlightRequests[requestHash] = this
                            debug { "Waiting for inFlightRequest for $cacheKey[$requestHash]" }
                            await()?.let {
                                debug { "Responding with network response for $cacheKey[$requestHash]" }
                                inFlightRequests.remove(requestHash)
                                saveToCache(cacheKey, it, startIndex)
                            }
                        } catch (t: Throwable) {
                            inFlightRequests.remove(requestHash)
                            throw t
                        }
                    }
                } ?: throw NullResponseException("Unexpected null response for $cacheKey[${requestHash}]")
            }
        } catch (t: Throwable) {
            // printStackTrace writes the trace itself, so the message only shows its Unit return.
            // The throwable is rethrown to the caller.
            error { "Error caught: ${Thread.currentThread().name}: ${t.printStackTrace()} " }
            throw t
        }
    }

    internal suspend fun convertToDataResponse(networkResponse: Response<N>, startIndex: Int): D? {
        // Example: X-Total-Count 120, startIndex 50, pageSize 50 gives 120 > 100, so
        // hasMoreAvailable is true and nextIndex is 100. A missing header counts as 0, and a
        // non-numeric one makes toInt throw.
        val totalResults = networkResponse.headers().get(X_TOTAL_COUNT_HEADER)?.toInt() ?: 0
        val hasMoreResults = totalResults > startIndex + pageSize
        return convertToDataResponse(networkResponse, startIndex + pageSize, hasMoreResults)
    }

    open fun saveToCache(cacheKey: CacheKey?, result: D, startIndex: Int): D {
        // Returns whatever cache.put returns. With no key or no cache, the result passes through
        // unsaved.
        return cacheKey?.let { cache?.put(it, result) } ?: result
    }

    override fun clearCache() {
        cache?.clear()
    }

    internal fun hashRequest(call: Call<N>): Int {
        val request = call.request()
        // Combines the hashes of URL, headers and body, the last two each multiplied by 31. A
        // request without a body adds 0.
        return request.url.hashCode() + request.headers.hashCode() * 31 + (request.body?.hashCode()
            ?: 0) * 31
    }

    /**
     * A token stays valid only while the cache timestamp for its key still equals the token's.
     * Without a cache the timestamp reads as 0.
     */
    override fun isTokenValid(token: RepositoryToken) = (token != null
            && timestamp(token.cacheKey) == token.timestamp)

    protected fun timestamp(cacheKey: CacheKey?) = cache?.timestamp(cacheKey) ?: 0L

    suspend fun doRequest(
        forceNetwork: Boolean = false,
        cacheKey: CacheKey? = null,
        startIndex: Int = 0,
        callProvider: suspend () -> Call<N>
    ): D {
        debug { "doRequest for $cacheKey, forceNetwork: $forceNetwork" }
        if (forceNetwork) {
            // Clearing first makes the cache lookup below miss, so the network is used.
            clearCache(cacheKey)
        }

        // Only the first page (startIndex 0) is looked up in the cache; later pages, and a cache
        // miss, always go to the network.
        return startIndex.takeIf { it == 0 }?.let { loadCacheResult(cacheKey) }
            ?: getNetworkResponse(callProvider, cacheKey, startIndex)
    }

    private fun clearCache(cacheKey: CacheKey?) {
        // Empties the whole cache, not only the entry for cacheKey, and does nothing when the key
        // is null.
        cache?.takeIf { cacheKey != null }?.let {
            debug { "Clearing $cacheKey store" }
            it.clear()
        }
    }

    private fun loadCacheResult(cacheKey: CacheKey?): D? {
        return cache?.get(cacheKey)?.also {
            debug { "Returning cache value for $cacheKey store" }
        }
    }

    protected suspend fun delete(url: String) =
        withContext(coroutineContextProvider.io) {
            // Builds a fresh DeleteService on each call and ignores the response body; failures go
            // only to errorHandler.
            retrofit.create(DeleteService::class.java)
                .delete(url).execute().let { response ->
                    if (!response.isSuccessful) {
                        debug { "Error detected while deleting $url" }
                        errorHandler(response)
                    }
                }
        }

    companion object {
        const val X_TOTAL_COUNT_HEADER = "X-Total-Count"
    }
}
