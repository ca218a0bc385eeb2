/*
 * Resolves an FADateFormatter from the component's Koin container each time it is invoked,
 * forwarding the optional qualifier and parameter supplier.
 */
package com.valvara.internal.featurebanking.explanation

import com.valvara.internal.extension.FADateFormatter
import org.koin.core.KoinComponent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class FADateFormatterLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> DefinitionParameters)?
) : Function0<FADateFormatter> {
    override fun invoke(): FADateFormatter {
        // Nothing is resolved at construction.
        return component.getKoin().get(qualifier = qualifier, parameters = parameters)
    }
}
