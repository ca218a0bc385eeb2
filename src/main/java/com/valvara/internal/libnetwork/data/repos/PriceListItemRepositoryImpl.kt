/*
 * Creates price list items over the network and turns each reply into a PriceListItem priced in
 * the current company's currency. createPriceListItem runs the service call through the base
 * class's doRequest on the main coroutine context. convertToDataResponse maps the raw response,
 * reading the settings first to get the company currency.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.Repository
import com.valvara.internal.libnetwork.data.repoproxy.SettingsRepositoryProxy
import com.valvara.internal.libnetwork.model.api.data.PriceListItem
import com.valvara.internal.libnetwork.model.api.network.request.PriceListItemNetworkRequest
import com.valvara.internal.libnetwork.model.api.network.response.PriceListItemNetworkResponse
import com.valvara.internal.libnetwork.network.services.PriceListItemNetworkService
import kotlinx.coroutines.withContext
import org.koin.core.inject
import retrofit2.Response

/**
 * Passes null to the base Repository constructor, where the paging repository below passes a
 * cache.
 */
class PriceListItemRepositoryImpl :
    Repository<PriceListItemNetworkResponse, PriceListItem>(null), PriceListItemRepository {

    /**
     * Resolved lazily from Koin, so it is first looked up inside convertToDataResponse.
     */
    private val settingsRepository: SettingsRepositoryProxy by inject()

    override suspend fun createPriceListItem(priceListItemNetworkRequest: PriceListItemNetworkRequest): PriceListItem =
        withContext(coroutineContextProvider.main) {
            return@withContext doRequest(true) {
                getOrCreateService(PriceListItemNetworkService::class.java).createPriceListItem(priceListItemNetworkRequest)
            }
        }

    override suspend fun convertToDataResponse(
        networkResponse: Response<PriceListItemNetworkResponse>,
        nextIndex: Int,
        hasMoreAvailable: Boolean
    ): PriceListItem? {

        // The company currency is needed to build the item
        val response = settingsRepository.getSettings()
        // A missing body or item gives null rather than an exception; nextIndex and
        // hasMoreAvailable are ignored for a single item.
        return networkResponse.body()?.priceListItem?.toDataResponse(response.currentCompany.currency)
    }
}
