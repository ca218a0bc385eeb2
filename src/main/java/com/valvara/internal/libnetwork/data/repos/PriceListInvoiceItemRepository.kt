/*
 * Contract for fetching one invoice chargeable item by invoice and price-list item URLs, where
 * either URL may be null.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.IRepository
import com.valvara.internal.libnetwork.model.api.data.ChargeableItem

interface PriceListInvoiceItemRepository : IRepository<ChargeableItem> {
    suspend fun getInvoiceChargeableItem(invoiceUrl: String?, priceItemUrl: String?): ChargeableItem?
}
