/*
 * Resolves an AnalyticsHandler from Koin's root scope as a function object, passing the optional
 * qualifier and parameter factory through.
 */
package com.valvara.internal.moneyin.create

import com.valvara.internal.analytics.AnalyticsHandler
import org.koin.core.KoinComponent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

internal class AnalyticsHandlerLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> DefinitionParameters)?
) : () -> AnalyticsHandler {
    override fun invoke(): AnalyticsHandler {
        // Resolution happens on each call, not at construction.
        return component.getKoin()._scopeRegistry.rootScope.get(AnalyticsHandler::class, qualifier, parameters)
    }
}
