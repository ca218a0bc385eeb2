/*
 * Fetches a resource by URL and parses the raw response body with Gson into a class the caller
 * chooses. The blocking call runs on the I/O context. The service comes from the network config's
 * non-Gson Retrofit and is recreated whenever that instance changes.
 */
package com.valvara.internal.libnetwork.data.reference

import com.valvara.internal.libcommonui.CoroutineContextProvider
import com.valvara.internal.libnetwork.network.base.NetworkConfigProvider
import com.valvara.internal.libnetwork.network.services.ReferenceService
import com.valvara.internal.logger.FreeAgentLogger
import com.google.gson.Gson
import kotlinx.coroutines.withContext
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.lang.ref.WeakReference

class ReferenceFetcher : KoinComponent, FreeAgentLogger {
    private val networkConfigProvider: NetworkConfigProvider by inject()
    val gson: Gson by inject()

    private fun getRetrofit() = networkConfigProvider.nonGsonRetrofit

    private var retrofitRef = WeakReference(getRetrofit())

    val coroutineContextProvider: CoroutineContextProvider by inject()

    // Rebuilt whenever the network config hands out a different Retrofit instance
    var service: ReferenceService = getRetrofit().create(ReferenceService::class.java)
        get() {
            // The old Retrofit is held only weakly; a different instance or a cleared reference
            // both fail this check, so the service is rebuilt.
            if (retrofitRef.get() != getRetrofit()) {
                retrofitRef = WeakReference(getRetrofit())
                field = getRetrofit().create(ReferenceService::class.java)
            }
            return field
        }

    suspend fun <N> getReferenceWithClass(url: String, clazz: Class<N>): N? =
        withContext(coroutineContextProvider.io) {
            // clone() makes a fresh call, so execute() works even if the call returned by
            // getReference had already been run.
            val response = service.getReference(url).clone().execute()
            // A null body is handed to Gson, which then yields null.
            return@withContext gson.fromJson(response.body()?.string(), clazz)
        }
}
