/*
 * Fetches one chargeable item for an estimate and price-list item pair, priced in the current
 * company's currency. getEstimateChargeableItem switches to the main coroutine context and builds
 * a two-key query map. It sends that map through doRequest to the estimate item service.
 * convertToDataResponse turns the raw Response into a ChargeableItem, reading settings again on
 * every call.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.Repository
import com.valvara.internal.libnetwork.data.repoproxy.SettingsRepositoryProxy
import com.valvara.internal.libnetwork.model.api.data.ChargeableItem
import com.valvara.internal.libnetwork.model.api.network.response.EstimateItemNetworkResponse
import com.valvara.internal.libnetwork.network.services.EstimateItemsNetworkService
import kotlinx.coroutines.withContext
import org.koin.core.inject
import retrofit2.Response

class PriceListEstimateItemRepositoryImpl : Repository<EstimateItemNetworkResponse, ChargeableItem>(null), PriceListEstimateItemRepository {

    private val settingsRepository: SettingsRepositoryProxy by inject()

    override suspend fun convertToDataResponse(
        networkResponse: Response<EstimateItemNetworkResponse>,
        nextIndex: Int,
        hasMoreAvailable: Boolean
    ): ChargeableItem? {
        // A missing body gives null without reading the currency further. The paging arguments are
        // not used because only one item is returned.
        val settings = settingsRepository.getSettings()
        return networkResponse.body()?.toDataResponse(settings.currentCompany.currency)
    }

    override suspend fun getEstimateChargeableItem(
        estimateUrl: String,
        priceItemUrl: String
    ): ChargeableItem? {
        return withContext(coroutineContextProvider.main) {
            return@withContext doRequest(true) {
                // Both URLs are non-null, so listOfNotNull drops nothing here and both keys are
                // always sent.
                getOrCreateService(EstimateItemsNetworkService::class.java).getEstimateItem(
                    listOfNotNull(
                        "estimate" to estimateUrl,
                        "price_list_item" to priceItemUrl
                    ).toMap()
                )
            }
        }
    }
}
