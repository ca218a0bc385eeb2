/*
 * Resolves the SettingsRepositoryProxy from Koin only at invoke time. The stored qualifier picks
 * the definition, and the optional supplier, if present, provides its construction parameters.
 */
package com.valvara.internal.moneyout.expense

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
       // The lookup goes through the root scope and is repeated on every call.
       return component.getKoin()._scopeRegistry.rootScope.get(com.valvara.internal.libnetwork.data.repoproxy.SettingsRepositoryProxy::class, qualifier, parameters)
    }
}
