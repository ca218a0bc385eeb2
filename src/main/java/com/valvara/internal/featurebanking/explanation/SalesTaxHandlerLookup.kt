/*
 * Resolves a SalesTaxHandler from the component's Koin container whenever it is invoked,
 * forwarding the optional qualifier and parameter supplier unchanged.
 */
package com.valvara.internal.featurebanking.explanation

import com.valvara.internal.salestax.SalesTaxHandler
import org.koin.core.KoinComponent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class SalesTaxHandlerLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> DefinitionParameters)?
) : Function0<SalesTaxHandler> {
    override fun invoke(): SalesTaxHandler {
        // Each call performs a fresh lookup.
        return component.getKoin().get(qualifier = qualifier, parameters = parameters)
    }
}
