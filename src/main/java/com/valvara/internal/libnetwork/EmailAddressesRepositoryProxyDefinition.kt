/*
 * Gives Koin a definition function that places an EmailAddressesRepositoryProxy in front of the
 * EmailAddressesRepository resolved from the scope.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.repoproxy.EmailAddressesRepositoryProxy
import com.valvara.internal.libnetwork.data.repos.EmailAddressesRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object EmailAddressesRepositoryProxyDefinition : Function2<Scope, DefinitionParameters, EmailAddressesRepositoryProxy> {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): EmailAddressesRepositoryProxy {
        // The repository is looked up when this runs, so it must already be resolvable, or Koin
        // throws.
        return EmailAddressesRepositoryProxy(
            scope.get<EmailAddressesRepository>()
        )
    }
}
