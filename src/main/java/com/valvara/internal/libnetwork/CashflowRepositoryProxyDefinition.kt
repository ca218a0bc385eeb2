/*
 * Gives Koin a definition function that builds a CashflowRepositoryProxy over the
 * CashflowRepository resolved from the scope.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.repoproxy.CashflowRepositoryProxy
import com.valvara.internal.libnetwork.data.repos.CashflowRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CashflowRepositoryProxyDefinition : Function2<Scope, DefinitionParameters, CashflowRepositoryProxy> {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): CashflowRepositoryProxy {
        // The proxy holds the resolved repository, and Koin throws if none can be resolved.
        return CashflowRepositoryProxy(scope.get<CashflowRepository>())
    }
}
