/*
 * Koin definition function that looks up the SettingsRepository in the resolving scope and hands
 * it to a new SettingsRepositoryProxy.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.repoproxy.SettingsRepositoryProxy
import com.valvara.internal.libnetwork.data.repos.SettingsRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SettingsRepositoryProxyDefinition : (Scope, DefinitionParameters) -> SettingsRepositoryProxy {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SettingsRepositoryProxy {
        // Koin throws here if no SettingsRepository definition is reachable from this scope.
        val repository = scope.get<SettingsRepository>()
        return SettingsRepositoryProxy(repository)
    }
}
