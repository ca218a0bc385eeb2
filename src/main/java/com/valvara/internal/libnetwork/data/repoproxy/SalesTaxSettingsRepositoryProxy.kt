/*
 * Wraps a SalesTaxSettingsRepository so sales taxes can be fetched by date alone, with each
 * repository member forwarded to the delegate. The date-only call builds a cache key and then
 * passes the date, key and flag to the three-argument override.
 */
package com.valvara.internal.libnetwork.data.repoproxy

import com.valvara.internal.extension.toNetworkRequestFormatString
import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.RepositoryToken
import com.valvara.internal.libnetwork.data.repos.SalesTaxSettingsRepository
import com.valvara.internal.libnetwork.model.api.common.SalesTax
import com.valvara.internal.logger.FreeAgentLogger

import java.util.Date

class SalesTaxSettingsRepositoryProxy(
    private val delegate: SalesTaxSettingsRepository,
) : BaseClient<List<SalesTax>>(delegate),
    SalesTaxSettingsRepository,
    FreeAgentLogger {

    suspend fun getSalesTaxes(
        date: Date,
        forceNetwork: Boolean = false,
    ): List<SalesTax> {
        // The key is a fixed name plus the date in network request format, so dates that format to
        // the same string share one key.
        val cacheKey = this.createCacheKey("sales_tax_settings", date.toNetworkRequestFormatString())
        // The key goes second and the flag last here, the reverse of the public overload's order.
        return this.getSalesTaxes(date, cacheKey, forceNetwork)
    }

    override fun clearCache() {
        this.delegate.clearCache()
    }

    override val baseCacheName: String
        get() = this.delegate.baseCacheName

    override suspend fun getSalesTaxes(
        datedOn: Date,
        cacheKey: CacheKey,
        forceNetwork: Boolean
    ): List<SalesTax> {
        return this.delegate.getSalesTaxes(datedOn, cacheKey, forceNetwork)
    }

    override fun isTokenValid(token: RepositoryToken): Boolean {
        return this.delegate.isTokenValid(token)
    }
}
