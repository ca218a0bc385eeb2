/*
 * Builds the CapitalAssetsRepositoryImpl that the Koin module registers as a factory, so each
 * injection gets a new repository with its own PagingMemoryCache.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.cache.PagingMemoryCache
import com.valvara.internal.libnetwork.data.repos.CapitalAssetsRepositoryImpl
import java.util.concurrent.TimeUnit
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CapitalAssetsRepositoryImplDefinition : (Scope, DefinitionParameters) -> CapitalAssetsRepositoryImpl {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): CapitalAssetsRepositoryImpl {
        // One hour is 3,600,000 ms.
        return CapitalAssetsRepositoryImpl(cache = PagingMemoryCache(ttlMillis = TimeUnit.HOURS.toMillis(1)))
    }

}
