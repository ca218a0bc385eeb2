/*
 * Declares a lookup of sales tax rates for a MOSS country on a given date, returning the SalesTax
 * paired with a RepositoryToken.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.enums.MOSSCountry
import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.IRepository
import com.valvara.internal.libnetwork.data.base.RepositoryToken
import com.valvara.internal.libnetwork.model.api.common.SalesTax

import java.util.Date

interface MOSSSalesTaxRatesRepository : IRepository<SalesTax> {
    /**
     * cacheKey may be null, and forceNetwork defaults to false.
     */
    suspend fun getMOSSSalesTaxRates(
        country: MOSSCountry,
        date: Date,
        cacheKey: CacheKey? = null,
        forceNetwork: Boolean = false
    ): Pair<SalesTax, RepositoryToken>
}
