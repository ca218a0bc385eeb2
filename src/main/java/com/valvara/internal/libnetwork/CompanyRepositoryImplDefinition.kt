/*
 * Builds the CompanyRepositoryImpl for its Koin factory binding, each time with a new MemoryCache,
 * so cached entries are not shared between injections.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.cache.MemoryCache
import com.valvara.internal.libnetwork.data.repos.CompanyRepositoryImpl
import java.util.concurrent.TimeUnit
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CompanyRepositoryImplDefinition : (Scope, DefinitionParameters) -> CompanyRepositoryImpl {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): CompanyRepositoryImpl {
        // Time-to-live of one hour, which is 3,600,000 ms.
        return CompanyRepositoryImpl(cache = MemoryCache(ttlMillis = TimeUnit.HOURS.toMillis(1)))
    }

}
