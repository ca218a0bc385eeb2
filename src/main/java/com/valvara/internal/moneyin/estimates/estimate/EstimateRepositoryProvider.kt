/*
 * Supplies an EstimateRepository by looking it up in Koin when invoked. The qualifier and
 * parameter factory may be null, and both are passed through unchanged.
 */
package com.valvara.internal.moneyin.estimates.estimate

import com.valvara.internal.libnetwork.data.repos.EstimateRepository
import org.koin.core.KoinComponent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

public class EstimateRepositoryProvider(
	private val component: KoinComponent,
	private val qualifier: Qualifier?,
	private val parameters: (() -> DefinitionParameters)?
) : () -> EstimateRepository {

	override fun invoke(): EstimateRepository {
		// The lookup targets the root scope and repeats on every invoke, since nothing here caches
		// the result.
		return component.getKoin()._scopeRegistry.rootScope.get(
			clazz = EstimateRepository::class,
			qualifier = qualifier,
			parameters = parameters,
		)
	}
}
