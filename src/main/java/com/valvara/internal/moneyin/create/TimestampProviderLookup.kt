/*
 * Resolves a TimestampProvider from Koin's root scope as a function object, passing the optional
 * qualifier and parameter factory through.
 */
package com.valvara.internal.moneyin.create

import com.valvara.internal.util.TimestampProvider
import org.koin.core.KoinComponent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class TimestampProviderLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> DefinitionParameters)?
) : () -> TimestampProvider {
    override fun invoke(): TimestampProvider {
        // Resolution happens on each call, not at construction.
        return component.getKoin()._scopeRegistry.rootScope.get(TimestampProvider::class, qualifier, parameters)
    }
}
