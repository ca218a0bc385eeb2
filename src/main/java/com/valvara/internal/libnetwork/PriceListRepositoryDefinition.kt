/*
 * Koin-style definition that builds a PriceListRepositoryImpl on a PagingMemoryCache rather than a
 * plain MemoryCache.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.cache.PagingMemoryCache
import com.valvara.internal.libnetwork.data.repos.PriceListRepositoryImpl
import java.util.concurrent.TimeUnit
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PriceListRepositoryDefinition
    : (Scope, DefinitionParameters) -> PriceListRepositoryImpl {
    // Scope and parameters go unused. Each call makes a new paging cache and passes it one minute
    // in milliseconds (60,000).
    override fun invoke(scope: Scope, parameters: DefinitionParameters): PriceListRepositoryImpl =
        PriceListRepositoryImpl(PagingMemoryCache(TimeUnit.MINUTES.toMillis(1)))
}
