/*
 * Resolves a ContactsRepositoryProxy from Koin's root scope as a function object; a null qualifier
 * or parameter factory is passed through as none.
 */
package com.valvara.internal.moneyin.create

import com.valvara.internal.libnetwork.data.repoproxy.ContactsRepositoryProxy
import org.koin.core.KoinComponent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class ContactsRepositoryProxyLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> DefinitionParameters)?
) : () -> ContactsRepositoryProxy {
    override fun invoke(): ContactsRepositoryProxy {
        // Each invoke does a new lookup, so the definition must exist before the first call.
        return component.getKoin()._scopeRegistry.rootScope.get(ContactsRepositoryProxy::class, qualifier, parameters)
    }
}
