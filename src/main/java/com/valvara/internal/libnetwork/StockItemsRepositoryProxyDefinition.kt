/*
 * Koin definition function that looks up the StockItemsRepository in the resolving scope and hands
 * it to a new StockItemsRepositoryProxy.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.repoproxy.StockItemsRepositoryProxy
import com.valvara.internal.libnetwork.data.repos.StockItemsRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object StockItemsRepositoryProxyDefinition: (Scope, DefinitionParameters) -> StockItemsRepositoryProxy {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): StockItemsRepositoryProxy {
        // Koin throws here if no StockItemsRepository definition is reachable from this scope.
        val repository = scope.get<StockItemsRepository>()
        return StockItemsRepositoryProxy(repository)
    }
}
