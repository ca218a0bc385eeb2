/*
 * Fetches a ContactsRepositoryProxy from the Koin root scope on every invoke, passing along the
 * stored qualifier and parameter supplier.
 */
package com.valvara.internal.navdrawer.contacts.contact

import com.valvara.internal.libnetwork.data.repoproxy.ContactsRepositoryProxy
import org.koin.core.KoinComponent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class ContactsRepositoryProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: () -> DefinitionParameters
) : () -> ContactsRepositoryProxy {

    override fun invoke(): ContactsRepositoryProxy {
        val koin = component.getKoin()
        val qualifier = qualifier
        val parameters = parameters
        // The root scope is used whatever scope the component has. A null qualifier selects the
        // unqualified definition, and the parameters lambda is passed to Koin rather than called
        // here.
        return koin._scopeRegistry.rootScope.get(qualifier, parameters)
    }

}
