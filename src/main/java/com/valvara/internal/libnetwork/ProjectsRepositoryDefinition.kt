/*
 * Koin-style definition that builds a ProjectsRepositoryImpl on a PagingMemoryCache rather than a
 * plain MemoryCache.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.cache.PagingMemoryCache
import com.valvara.internal.libnetwork.data.repos.ProjectsRepositoryImpl
import java.util.concurrent.TimeUnit
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProjectsRepositoryDefinition
    : (Scope, DefinitionParameters) -> ProjectsRepositoryImpl {
    // Both arguments go unused. Each call makes a new paging cache and passes it one hour in
    // milliseconds (3,600,000).
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ProjectsRepositoryImpl =
        ProjectsRepositoryImpl(PagingMemoryCache(TimeUnit.HOURS.toMillis(1)))
}
