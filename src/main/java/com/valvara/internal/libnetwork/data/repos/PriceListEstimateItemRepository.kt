package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.IRepository
import com.valvara.internal.libnetwork.model.api.data.ChargeableItem

/**
 * Interface for providing details of a chargeable item within an estimate
 */
interface PriceListEstimateItemRepository: IRepository<ChargeableItem> {
    
    /**
     * Looked up by both URLs; callers must handle a null result.
     */
    suspend fun getEstimateChargeableItem(
        estimateUrl: String,
        priceItemUrl: String
    ): ChargeableItem?
}
