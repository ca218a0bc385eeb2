/*
 * Builds a CapitalAssetsRepositoryProxy around the CapitalAssetsRepository that Koin resolves from
 * the given scope, acting as that proxy's Koin definition function.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.repoproxy.CapitalAssetsRepositoryProxy
import com.valvara.internal.libnetwork.data.repos.CapitalAssetsRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CapitalAssetsRepositoryProxyDefinition : Function2<Scope, DefinitionParameters, CapitalAssetsRepositoryProxy> {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): CapitalAssetsRepositoryProxy {
        // Each call makes a new proxy, and Koin throws if the repository cannot be resolved.
        return CapitalAssetsRepositoryProxy(scope.get<CapitalAssetsRepository>())
    }
}
