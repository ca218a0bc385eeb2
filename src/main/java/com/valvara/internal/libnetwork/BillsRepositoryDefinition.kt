/*
 * Koin definition function that builds a BillsRepositoryImpl backed by a newly created
 * PagingMemoryCache.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.cache.PagingMemoryCache
import com.valvara.internal.libnetwork.data.repos.BillsRepositoryImpl
import java.util.concurrent.TimeUnit
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object BillsRepositoryDefinition : (Scope, DefinitionParameters) -> BillsRepositoryImpl {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): BillsRepositoryImpl {
        // Every invocation creates its own cache, whose argument is one hour converted to
        // milliseconds, 3,600,000.
        return BillsRepositoryImpl(
            PagingMemoryCache(
                TimeUnit.HOURS.toMillis(1)
            )
        )
    }
}
