/*
 * Fetches one chargeable item for an invoice and price-list item pair, priced in the current
 * company's currency. getInvoiceChargeableItem runs on the main coroutine context and sends a
 * query map through doRequest to the invoice item service. convertToDataResponse maps the response
 * body to a ChargeableItem, using settings read at each conversion.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.Repository
import com.valvara.internal.libnetwork.data.repoproxy.SettingsRepositoryProxy
import com.valvara.internal.libnetwork.model.api.data.ChargeableItem
import com.valvara.internal.libnetwork.model.api.network.response.InvoiceItemNetworkResponse
import com.valvara.internal.libnetwork.network.services.InvoiceItemsNetworkService
import kotlinx.coroutines.withContext
import org.koin.core.inject
import retrofit2.Response

class PriceListInvoiceItemRepositoryImpl : Repository<InvoiceItemNetworkResponse, ChargeableItem>(null), PriceListInvoiceItemRepository {

    private val settingsRepository: SettingsRepositoryProxy by inject()

    override suspend fun convertToDataResponse(
        networkResponse: Response<InvoiceItemNetworkResponse>,
        nextIndex: Int,
        hasMoreAvailable: Boolean
    ): ChargeableItem? {
        val settings = settingsRepository.getSettings()
        // A null body yields null. nextIndex and hasMoreAvailable are ignored because the result
        // is a single item.
        return networkResponse.body()?.toDataResponse(settings.currentCompany.currency)
    }

    override suspend fun getInvoiceChargeableItem(
        invoiceUrl: String?,
        priceItemUrl: String?
    ): ChargeableItem? {
        return withContext(coroutineContextProvider.main) {
            return@withContext doRequest(true) {
                // Each null URL maps to null and is dropped before toMap, so its key is left out
                // entirely. For example, a null invoiceUrl with a set priceItemUrl sends only
                // price_list_item, and if both are null the map is empty.
                getOrCreateService(InvoiceItemsNetworkService::class.java).getInvoiceItem(
                    listOfNotNull(
                        invoiceUrl?.let { "invoice" to it },
                        priceItemUrl?.let { "price_list_item" to it }
                    ).toMap()
                )
            }
        }
    }
}
