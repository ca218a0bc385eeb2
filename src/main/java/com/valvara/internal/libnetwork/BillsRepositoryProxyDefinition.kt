/*
 * Builds a BillsRepositoryProxy for Koin by resolving BillsRepository from the scope and passing
 * it to the proxy constructor.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.repoproxy.BillsRepositoryProxy
import com.valvara.internal.libnetwork.data.repos.BillsRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object BillsRepositoryProxyDefinition : Function2<Scope, DefinitionParameters, BillsRepositoryProxy> {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): BillsRepositoryProxy {
        // A new proxy is built on each call, and lookup failure comes from scope.get.
        return BillsRepositoryProxy(scope.get<BillsRepository>())
    }
}
