package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.IRepository
import com.valvara.internal.libnetwork.model.api.common.SalesTax

import java.util.Date

/**
 * Repository which provides access to the [SalesTax] settings related information via the network.
 */
interface SalesTaxSettingsRepository : IRepository<List<SalesTax>> {
    /**
     * Gets a list of sales tax rates.
     *
     * @return The sales taxes valid on [datedOn], or an empty list
     */
    suspend fun getSalesTaxes(datedOn: Date = Date(), cacheKey: CacheKey, forceNetwork: Boolean = false): List<SalesTax>
}
