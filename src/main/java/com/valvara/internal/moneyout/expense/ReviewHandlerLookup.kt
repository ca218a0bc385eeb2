/*
 * Provides a ReviewHandler lazily from Koin, resolving it each time invoke runs rather than at
 * construction. The stored qualifier and optional parameters are forwarded as given.
 */
package com.valvara.internal.moneyout.expense

import com.valvara.internal.review.ReviewHandler
import org.koin.core.KoinComponent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

internal class ReviewHandlerLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> DefinitionParameters)?
) : Function0<ReviewHandler> {
    override fun invoke(): ReviewHandler {
       // Only the root scope is searched.
       return component.getKoin()._scopeRegistry.rootScope.get(com.valvara.internal.review.ReviewHandler::class, qualifier, parameters)
    }
}
