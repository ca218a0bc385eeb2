/*
 * Supplies a SettingsRepositoryProxy on demand by asking the component's Koin instance for it. A
 * null qualifier selects the unqualified definition.
 */
package com.valvara.internal.featurebanking.explanation

import com.valvara.internal.libnetwork.data.repoproxy.SettingsRepositoryProxy
import org.koin.core.KoinComponent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class SettingsRepositoryProxyLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> DefinitionParameters)?
) : Function0<SettingsRepositoryProxy> {
    override fun invoke(): SettingsRepositoryProxy {
        // The parameter supplier may be null when no parameters are needed.
        return component.getKoin().get(qualifier = qualifier, parameters = parameters)
    }
}
