/*
 * Declares the contract for price list item storage: the base repository operations, plus creating
 * one item from a network request.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.IRepository
import com.valvara.internal.libnetwork.model.api.data.PriceListItem
import com.valvara.internal.libnetwork.model.api.network.request.PriceListItemNetworkRequest

interface PriceListItemRepository : IRepository<PriceListItem> {
    suspend fun createPriceListItem(priceListItemNetworkRequest: PriceListItemNetworkRequest): PriceListItem
}
