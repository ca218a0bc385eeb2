/*
 * Fetches a SalesTaxHandler from Koin's root scope when invoked, not earlier. The qualifier and
 * optional parameter supplier kept from construction decide which definition is used.
 */
package com.valvara.internal.moneyout.expense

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
       // A missing definition makes Koin throw at this point.
       return component.getKoin()._scopeRegistry.rootScope.get(com.valvara.internal.salestax.SalesTaxHandler::class, qualifier, parameters)
    }
}
