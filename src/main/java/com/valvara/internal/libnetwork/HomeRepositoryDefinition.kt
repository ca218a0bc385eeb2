/*
 * Koin-style definition that builds a HomeRepositoryImpl on top of a MemoryCache of its own.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.cache.MemoryCache
import com.valvara.internal.libnetwork.data.repos.HomeRepositoryImpl
import java.util.concurrent.TimeUnit
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object HomeRepositoryDefinition : (Scope, DefinitionParameters) -> HomeRepositoryImpl {
    /**
     * Scope and parameters go unused. Each call makes a new cache and passes it one hour in
     * milliseconds, 3,600,000.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): HomeRepositoryImpl =
        HomeRepositoryImpl(MemoryCache(TimeUnit.HOURS.toMillis(1)))
}
