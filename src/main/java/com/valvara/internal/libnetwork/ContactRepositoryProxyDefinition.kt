/*
 * Gives Koin a definition function that wraps the scope's ContactRepository, the singular one, in
 * a new ContactRepositoryProxy.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.repoproxy.ContactRepositoryProxy
import com.valvara.internal.libnetwork.data.repos.ContactRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ContactRepositoryProxyDefinition : Function2<Scope, DefinitionParameters, ContactRepositoryProxy> {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): ContactRepositoryProxy {
        // Resolves ContactRepository, which is a different type from ContactsRepository, and Koin
        // throws if it is not registered.
        return ContactRepositoryProxy(
            scope.get<ContactRepository>()
        )
    }
}
