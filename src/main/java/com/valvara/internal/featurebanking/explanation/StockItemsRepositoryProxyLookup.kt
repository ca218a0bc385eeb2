/*
 * Resolves a StockItemsRepositoryProxy from the component's Koin container on each invoke, so
 * resolution waits until the proxy is actually requested.
 */
package com.valvara.internal.featurebanking.explanation

import com.valvara.internal.libnetwork.data.repoproxy.StockItemsRepositoryProxy
import org.koin.core.KoinComponent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class StockItemsRepositoryProxyLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> DefinitionParameters)?
) : Function0<StockItemsRepositoryProxy> {
    override fun invoke(): StockItemsRepositoryProxy {
        // Missing definitions raise an error here, not at construction.
        return component.getKoin().get(qualifier = qualifier, parameters = parameters)
    }
}
