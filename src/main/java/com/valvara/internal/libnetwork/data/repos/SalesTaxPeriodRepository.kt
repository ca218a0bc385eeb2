package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.IRepository
import com.valvara.internal.libnetwork.model.api.common.SalesTaxPeriod
import com.valvara.internal.libnetwork.model.api.network.request.SalesTaxPeriodNetworkRequest

/**
 * Repository for managing sales tax periods.
 */
interface SalesTaxPeriodRepository : IRepository<SalesTaxPeriod> {

    /**
     * Fetches a single [SalesTaxPeriod].
     * @param periodUrl endpoint for this period.
     * @param cacheKey optional key for caching this data.
     * @param forceNetwork optionally ignore any existing cached response.
     */
    suspend fun getSalesTaxPeriod(periodUrl: String, cacheKey: CacheKey? = null, forceNetwork: Boolean = false): SalesTaxPeriod

    /**
     * Creates a new [SalesTaxPeriod] on the network.
     * @param period SalesTaxPeriodNetworkRequest object containing data
     */
    suspend fun createSalesTaxPeriod(
        period: SalesTaxPeriodNetworkRequest
    ): SalesTaxPeriod

    /**
    * Updates an existing [SalesTaxPeriod] on the network.
    * @param url url for the period
    * @param period SalesTaxPeriodNetworkRequest object containing data
     */
    suspend fun updateSalesTaxPeriod(
        url: String,
        period: SalesTaxPeriodNetworkRequest
    ): SalesTaxPeriod

    /**
     * Deletes a [SalesTaxPeriod].
     * @param url url for the period
     */
    suspend fun deleteSalesTaxPeriod(url: String)
}
