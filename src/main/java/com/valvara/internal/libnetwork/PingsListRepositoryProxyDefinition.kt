/*
 * Koin definition that wraps the scope's pings list repository in a proxy.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.repoproxy.PingsListRepositoryProxy
import com.valvara.internal.libnetwork.data.repos.PingsListRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PingsListRepositoryProxyDefinition : Function2<Scope, DefinitionParameters, PingsListRepositoryProxy> {
    override fun invoke(scope: Scope, params: DefinitionParameters): PingsListRepositoryProxy {
        // Each call resolves the repository again and creates a new proxy; scope.get throws if
        // PingsListRepository is not registered.
        return PingsListRepositoryProxy(scope.get<PingsListRepository>())
    }
}
