/*
 * Koin definition function that looks up the TimeslipsRepository in the resolving scope and hands
 * it to a new TimeslipsRepositoryProxy.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.repoproxy.TimeslipsRepositoryProxy
import com.valvara.internal.libnetwork.data.repos.TimeslipsRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TimeslipsRepositoryProxyDefinition : (Scope, DefinitionParameters) -> TimeslipsRepositoryProxy {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): TimeslipsRepositoryProxy {
        // Koin throws here if no TimeslipsRepository definition is reachable from this scope.
        val repository = scope.get<TimeslipsRepository>()
        return TimeslipsRepositoryProxy(repository)
    }
}
