/*
 * Koin-style definition that builds a PingsListRepositoryImpl on top of a MemoryCache of its own.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.cache.MemoryCache
import com.valvara.internal.libnetwork.data.repos.PingsListRepositoryImpl
import java.util.concurrent.TimeUnit
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PingsListRepositoryDefinition : (Scope, DefinitionParameters) -> PingsListRepositoryImpl {
    /**
     * Scope and parameters go unused. Each call makes a new cache and passes it ten minutes in
     * milliseconds, 10 × 60,000 = 600,000.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): PingsListRepositoryImpl =
        PingsListRepositoryImpl(MemoryCache(TimeUnit.MINUTES.toMillis(10)))
}
