/*
 * Koin-style definition that builds a CategoriesRepositoryImpl on top of a MemoryCache of its own.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.cache.MemoryCache
import com.valvara.internal.libnetwork.data.repos.CategoriesRepositoryImpl
import java.util.concurrent.TimeUnit
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CategoriesRepositoryDefinition
    : (Scope, DefinitionParameters) -> CategoriesRepositoryImpl {
    // Both arguments go unused. The cache gets one day in milliseconds (86,400,000), and each call
    // creates a separate cache.
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CategoriesRepositoryImpl =
        CategoriesRepositoryImpl(MemoryCache(TimeUnit.DAYS.toMillis(1)))
}
