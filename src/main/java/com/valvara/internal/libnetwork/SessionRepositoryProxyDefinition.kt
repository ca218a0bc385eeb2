/*
 * Koin definition function that looks up the SessionRepository in the resolving scope and hands it
 * to a new SessionRepositoryProxy.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.repoproxy.SessionRepositoryProxy
import com.valvara.internal.libnetwork.data.repos.SessionRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SessionRepositoryProxyDefinition: (Scope, DefinitionParameters) -> SessionRepositoryProxy {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SessionRepositoryProxy {
        // Koin throws here if no SessionRepository definition is reachable from this scope.
        val repository = scope.get<SessionRepository>()
        return SessionRepositoryProxy(repository)
    }
}
