/*
 * Loads cashflow for a date range through the shared Repository base. getCashflowWithToken hands
 * doRequest a lambda that builds the query and calls the service, and the Retrofit response comes
 * back through convertToDataResponse. The result is paired with a RepositoryToken made from the
 * cache key and its timestamp.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.Cache
import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.Repository
import com.valvara.internal.libnetwork.data.base.RepositoryToken
import com.valvara.internal.libnetwork.data.repoproxy.SettingsRepositoryProxy
import com.valvara.internal.libnetwork.model.api.data.CashflowResponse
import com.valvara.internal.libnetwork.model.api.network.response.CashflowNetworkResponse
import com.valvara.internal.libnetwork.network.services.CashflowNetworkService

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.withContext

import org.koin.core.inject

import retrofit2.Response

class CashflowRepositoryImpl(cache: Cache<CashflowResponse>) :
    Repository<CashflowNetworkResponse, CashflowResponse>(cache), CashflowRepository {

    /**
     * Koin resolves this lazily on first access, so a settings repository must be registered
     * before convertToDataResponse first runs.
     */
    private val settingsRepository: SettingsRepositoryProxy by inject()

    /**
     * Locale.US keeps the digits ASCII whatever the device locale, and the pattern gives
     * zero-padded year-month-day strings in the formatter's default time zone.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    override suspend fun getCashflowWithToken(
        fromDate: Date,
        toDate: Date,
        cacheKey: CacheKey,
        forceNetwork: Boolean
    ): Pair<CashflowResponse, RepositoryToken> {
        // The whole doRequest call, including date formatting and service creation, runs on the
        // provider's main dispatcher.
        val response = withContext(coroutineContextProvider.main) {
            doRequest(forceNetwork, cacheKey) {
                val optionalParams: Map<String, String> = mapOf(
                    "from_date" to dateFormat.format(fromDate),
                    "to_date" to dateFormat.format(toDate)
                )
                val service = getOrCreateService(CashflowNetworkService::class.java)
                return@doRequest service.getCashflow(optionalParams)
            }
        }
        // Taken after the request so the timestamp reflects the updated cache entry
        val token = RepositoryToken(cacheKey, timestamp(cacheKey))
        return response to token
    }

    override suspend fun convertToDataResponse(
        networkResponse: Response<CashflowNetworkResponse>, nextIndex: Int, hasMoreAvailable: Boolean
    ): CashflowResponse? {
        // The currency is read before the body is checked, so settings are fetched even when the
        // body is null, in which case null is returned.
        val currency = settingsRepository.getSettings().currentCompany.currency
        return networkResponse.body()?.toDataResponse(currency)
    }
}
