package com.valvara.internal.navdrawer.contacts.contact

import com.valvara.internal.libnetwork.data.repoproxy.SettingsRepositoryProxy
import org.koin.core.KoinComponent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

/**
 * Resolves the settings proxy from Koin only when invoked, so building this provider never touches
 * the container.
 */
class SettingsRepositoryProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: () -> DefinitionParameters
) : () -> SettingsRepositoryProxy {

    override fun invoke(): SettingsRepositoryProxy {
        val koin = component.getKoin()
        val qualifier = qualifier
        val parameters = parameters
        // Always the root scope; Koin throws if no definition matches the qualifier.
        return koin._scopeRegistry.rootScope.get(qualifier, parameters)
    }

}
