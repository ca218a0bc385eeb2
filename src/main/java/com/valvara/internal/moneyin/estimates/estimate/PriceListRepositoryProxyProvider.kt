/*
 * Provides a PriceListRepositoryProxy lazily through Koin. It stores the lookup inputs at
 * construction and resolves the dependency only when it is invoked.
 */
package com.valvara.internal.moneyin.estimates.estimate

import com.valvara.internal.libnetwork.data.repoproxy.PriceListRepositoryProxy
import org.koin.core.KoinComponent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

public class PriceListRepositoryProxyProvider(
	private val component: KoinComponent,
	private val qualifier: Qualifier?,
	private val parameters: (() -> DefinitionParameters)?
) : () -> PriceListRepositoryProxy {

	override fun invoke(): PriceListRepositoryProxy {
		// A null qualifier asks for the default definition, and the parameter factory, if present,
		// feeds that definition's arguments.
		return component.getKoin()._scopeRegistry.rootScope.get(
			clazz = PriceListRepositoryProxy::class,
			qualifier = qualifier,
			parameters = parameters,
		)
	}
}
