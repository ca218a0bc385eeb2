/*
 * Koin definition that hands the scope's home repository to a new proxy.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.repoproxy.HomeRepositoryProxy
import com.valvara.internal.libnetwork.data.repos.HomeRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object HomeRepositoryProxyDefinition : Function2<Scope, DefinitionParameters, HomeRepositoryProxy> {
    override fun invoke(scope: Scope, params: DefinitionParameters): HomeRepositoryProxy {
        // Passed positionally; resolution fails with a Koin exception when HomeRepository has no
        // binding, and the definition parameters play no part.
        return HomeRepositoryProxy(scope.get<HomeRepository>())
    }
}
