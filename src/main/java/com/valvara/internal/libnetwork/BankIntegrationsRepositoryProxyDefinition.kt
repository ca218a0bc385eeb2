/*
 * Wraps the BankIntegrationsRepository resolved from the Koin scope in a new
 * BankIntegrationsRepositoryProxy, so callers receive the proxy instead of the repository.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.repoproxy.BankIntegrationsRepositoryProxy
import com.valvara.internal.libnetwork.data.repos.BankIntegrationsRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Declared as a Function2 object so it can stand where Koin expects a (Scope,
 * DefinitionParameters) -> T definition.
 */
internal object BankIntegrationsRepositoryProxyDefinition : Function2<Scope, DefinitionParameters, BankIntegrationsRepositoryProxy> {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): BankIntegrationsRepositoryProxy {
        return BankIntegrationsRepositoryProxy(scope.get<BankIntegrationsRepository>())
    }
}
