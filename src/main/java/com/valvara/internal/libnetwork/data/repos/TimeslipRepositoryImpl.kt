/*
 * Fetches, creates, updates and deletes single timeslips, and starts or stops their timers,
 * through TimeslipsNetworkService. Every call goes through the base class's doRequest or delete.
 * The base is given a null cache. convertToDataResponse turns each response body into a Timeslip,
 * using the current company from the settings repository.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.extension.uriStrToId
import com.valvara.internal.libnetwork.data.base.Repository
import com.valvara.internal.libnetwork.data.repoproxy.SettingsRepositoryProxy
import com.valvara.internal.libnetwork.model.api.data.Timeslip
import com.valvara.internal.libnetwork.model.api.network.request.TimeslipNetworkRequest
import com.valvara.internal.libnetwork.model.api.network.request.TimerNetworkRequest
import com.valvara.internal.libnetwork.model.api.network.response.TimeslipNetworkResponse
import com.valvara.internal.libnetwork.network.services.TimeslipsNetworkService
import org.koin.core.inject
import java.math.BigDecimal
import retrofit2.Response

internal class TimeslipRepositoryImpl : Repository<TimeslipNetworkResponse, Timeslip>(null), TimeslipRepository {

    /**
     * Koin resolves this lazily on first access, so the settings proxy must be registered before
     * any response is converted.
     */
    private val settingsRepository by inject<SettingsRepositoryProxy>()

    /**
     * This is the only method here that uses the caller's forceNetwork; the write methods below
     * always pass true. The id goes to the service unchanged.
     */
    override suspend fun getTimeslip(timeslipId: String, forceNetwork: Boolean): Timeslip {
        return doRequest(forceNetwork) {
            getOrCreateService(TimeslipsNetworkService::class.java).getTimeslip(timeslipId)
        }
    }

    override suspend fun createTimeslip(timeslip: TimeslipNetworkRequest): Timeslip {
        return doRequest(true) {
            getOrCreateService(TimeslipsNetworkService::class.java).createTimeslip(timeslip)
        }
    }

    /**
     * The caller passes the timeslip's URL, which uriStrToId reduces to an id before the service
     * call.
     */
    override suspend fun updateTimeslip(timeslipUrl: String, timeslip: TimeslipNetworkRequest): Timeslip {
        return doRequest(true) {
            getOrCreateService(TimeslipsNetworkService::class.java).updateTimeslip(timeslipUrl.uriStrToId(), timeslip)
        }
    }

    override suspend fun deleteTimeslip(timeslipUrl: String) {
        // The full URL, not an id, is passed to the base delete.
        delete(timeslipUrl)
    }

    /**
     * startingValue may be null; it is wrapped in TimerNetworkRequest as given.
     */
    override suspend fun startTimer(timeslipId: String, startingValue: BigDecimal?): Timeslip {
        return doRequest(true) {
            getOrCreateService(TimeslipsNetworkService::class.java).createTimer(timeslipId, TimerNetworkRequest(startingValue))
        }
    }

    override suspend fun stopTimer(timeslipUrl: String) {
        // Deletes the timer sub-resource: a timeslipUrl ending in "/42" becomes a delete on
        // ".../42/timer".
        delete("$timeslipUrl/timer")
    }

    /**
     * nextIndex and hasMoreAvailable are not used here. A response with no body yields null, and
     * settings are read again on every conversion.
     */
    override suspend fun convertToDataResponse(
        networkResponse: Response<TimeslipNetworkResponse>,
        nextIndex: Int,
        hasMoreAvailable: Boolean
    ): Timeslip? {
        val company = settingsRepository.getSettings().currentCompany
        return networkResponse.body()?.toDataResponse(company)
    }
}
