/*
 * Returns a SalesTaxHandler on every call by querying the Koin root scope of the given component.
 */
package com.valvara.internal.moneyout.bill

import com.valvara.internal.salestax.SalesTaxHandler

import org.koin.core.KoinComponent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

/**
 * Qualifier and parameter supplier are passed through so a named or parameterized definition can
 * be chosen.
 */
class SalesTaxHandlerLookup(val component: KoinComponent,
                            val qualifier: Qualifier?,
                            val parameters: (() -> DefinitionParameters)?
) : Function0<SalesTaxHandler> by { component.getKoin()._scopeRegistry.rootScope.get<SalesTaxHandler>(SalesTaxHandler::class, qualifier, parameters) }
