/*
 * Supplies a SalesTaxHandler from Koin on demand. The dependency is resolved only when the
 * provider is called, not when it is built.
 */
package com.valvara.internal.moneyin.estimates.estimate

import com.valvara.internal.salestax.SalesTaxHandler
import org.koin.core.KoinComponent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

public class SalesTaxHandlerProvider(
	private val component: KoinComponent,
	private val qualifier: Qualifier?,
	private val parameters: (() -> DefinitionParameters)?
) : () -> SalesTaxHandler {

	override fun invoke(): SalesTaxHandler {
		// Each call repeats the root-scope lookup, passing the nullable qualifier and parameter
		// factory through as given.
		return component.getKoin()._scopeRegistry.rootScope.get(
			clazz = SalesTaxHandler::class,
			qualifier = qualifier,
			parameters = parameters,
		)
	}
}
