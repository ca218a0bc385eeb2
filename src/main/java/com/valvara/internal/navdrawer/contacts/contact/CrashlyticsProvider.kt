/*
 * On each invoke, obtains a CrashlyticsProxy from Koin's root scope with the stored qualifier and
 * deferred parameters.
 */
package com.valvara.internal.navdrawer.contacts.contact

import com.valvara.internal.analytics.CrashlyticsProxy
import org.koin.core.KoinComponent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

internal class CrashlyticsProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: () -> DefinitionParameters
) : () -> CrashlyticsProxy {

    override fun invoke(): CrashlyticsProxy {
        val koin = component.getKoin()
        val qualifier = qualifier
        val parameters = parameters
        // The lookup is deferred until invoke, so a missing definition surfaces only then as a
        // Koin resolution error, not at construction.
        return koin._scopeRegistry.rootScope.get(qualifier, parameters)
    }

}
