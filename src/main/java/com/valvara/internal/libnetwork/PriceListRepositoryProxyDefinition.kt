/*
 * Koin definition giving the price list proxy the price list repository from the scope.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.repoproxy.PriceListRepositoryProxy
import com.valvara.internal.libnetwork.data.repos.PriceListRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PriceListRepositoryProxyDefinition : Function2<Scope, DefinitionParameters, PriceListRepositoryProxy> {
    override fun invoke(scope: Scope, params: DefinitionParameters): PriceListRepositoryProxy {
        // Uses the named repository argument; the lookup throws if no PriceListRepository binding
        // is present, and the parameters are ignored.
        return PriceListRepositoryProxy(repository = scope.get<PriceListRepository>())
    }
}
