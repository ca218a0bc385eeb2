/*
 * Provides a StockItemsRepositoryProxy on demand through Koin. Construction only stores the
 * component, the optional qualifier and the optional parameter factory, so resolution happens at
 * call time.
 */
package com.valvara.internal.moneyin.estimates.estimate

import com.valvara.internal.libnetwork.data.repoproxy.StockItemsRepositoryProxy
import org.koin.core.KoinComponent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

public class StockItemsRepositoryProxyProvider(
	private val component: KoinComponent,
	private val qualifier: Qualifier?,
	private val parameters: (() -> DefinitionParameters)?
) : () -> StockItemsRepositoryProxy {

	override fun invoke(): StockItemsRepositoryProxy {
		// Every call performs a new root-scope lookup, and the qualifier selects which registered
		// definition is used.
		return component.getKoin()._scopeRegistry.rootScope.get(
			clazz = StockItemsRepositoryProxy::class,
			qualifier = qualifier,
			parameters = parameters,
		)
	}
}
