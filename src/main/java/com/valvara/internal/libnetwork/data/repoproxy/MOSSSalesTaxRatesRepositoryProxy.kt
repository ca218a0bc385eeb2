/*
 * Wraps a MOSSSalesTaxRatesRepository and adds an overload that keys the lookup by country and
 * date, fetches the rate with a token and stores the token in localTokens.
 */
package com.valvara.internal.libnetwork.data.repoproxy

import com.valvara.internal.enums.MOSSCountry
import com.valvara.internal.libnetwork.data.repos.MOSSSalesTaxRatesRepository
import com.valvara.internal.libnetwork.model.api.common.SalesTax
import com.valvara.internal.logger.FreeAgentLogger

import java.util.Date

internal class MOSSSalesTaxRatesRepositoryProxy(
    repository: MOSSSalesTaxRatesRepository
) : BaseClient<SalesTax>(repository), MOSSSalesTaxRatesRepository by repository, FreeAgentLogger {

    suspend fun getMOSSSalesTaxRates(
        country: MOSSCountry,
        date: Date,
        forceNetwork: Boolean = false
    ): SalesTax {
        val key = createCacheKey("moss_sales_tax_rates", country, date)
        // Passing the key selects the four-argument overload, so this calls that overload rather
        // than recursing.
        val (salesTax, token) = getMOSSSalesTaxRates(country, date, key, forceNetwork)
        localTokens[key] = token
        return salesTax
    }
}
