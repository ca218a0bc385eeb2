/*
 * Builds a ContactsRepositoryProxy for Koin around the ContactsRepository resolved from the scope,
 * separate from the singular ContactRepository definition.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.repoproxy.ContactsRepositoryProxy
import com.valvara.internal.libnetwork.data.repos.ContactsRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ContactsRepositoryProxyDefinition : Function2<Scope, DefinitionParameters, ContactsRepositoryProxy> {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): ContactsRepositoryProxy {
        // Each invocation constructs a new proxy, and a missing ContactsRepository makes Koin
        // throw.
        return ContactsRepositoryProxy(
            scope.get<ContactsRepository>()
        )
    }
}
