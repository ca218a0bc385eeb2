/*
 * Koin-style definition that builds an InvoicesRepositoryImpl on a PagingMemoryCache rather than a
 * plain MemoryCache.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.cache.PagingMemoryCache
import com.valvara.internal.libnetwork.data.repos.InvoicesRepositoryImpl
import java.util.concurrent.TimeUnit
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object InvoicesRepositoryDefinition
    : (Scope, DefinitionParameters) -> InvoicesRepositoryImpl {
    // Scope and parameters go unused. Each call makes a new paging cache and passes it one hour in
    // milliseconds (3,600,000).
    override fun invoke(scope: Scope, parameters: DefinitionParameters): InvoicesRepositoryImpl =
        InvoicesRepositoryImpl(PagingMemoryCache(TimeUnit.HOURS.toMillis(1)))
}
