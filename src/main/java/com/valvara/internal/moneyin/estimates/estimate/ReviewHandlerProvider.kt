/*
 * Looks up a ReviewHandler in Koin when invoked, using the qualifier and parameter factory
 * captured at construction.
 */
package com.valvara.internal.moneyin.estimates.estimate

import com.valvara.internal.review.ReviewHandler
import org.koin.core.KoinComponent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

internal class ReviewHandlerProvider(
	private val component: KoinComponent,
	private val qualifier: Qualifier?,
	private val parameters: (() -> DefinitionParameters)?
) : () -> ReviewHandler {

	override fun invoke(): ReviewHandler {
		// The root scope is queried anew on every call, and this provider keeps no state of its
		// own.
		return component.getKoin()._scopeRegistry.rootScope.get(
			clazz = ReviewHandler::class,
			qualifier = qualifier,
			parameters = parameters,
		)
	}
}
