/*
 * Koin-style definition that builds a MOSSSalesTaxRatesRepositoryImpl on top of a MemoryCache of
 * its own.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.cache.MemoryCache
import com.valvara.internal.libnetwork.data.repos.MOSSSalesTaxRatesRepositoryImpl
import java.util.concurrent.TimeUnit
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MOSSSalesTaxRatesRepositoryDefinition : (Scope, DefinitionParameters) -> MOSSSalesTaxRatesRepositoryImpl {
    /**
     * Both arguments go unused. Each call makes a new cache and passes it one day in milliseconds,
     * 86,400,000.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): MOSSSalesTaxRatesRepositoryImpl =
        MOSSSalesTaxRatesRepositoryImpl(MemoryCache(TimeUnit.DAYS.toMillis(1)))
}
