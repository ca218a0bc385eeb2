/*
 * Resolves an InvoicesRepositoryProxy from Koin's root scope as a function object; a null
 * qualifier or parameter factory is passed through as none.
 */
package com.valvara.internal.moneyin.create

import com.valvara.internal.libnetwork.data.repoproxy.InvoicesRepositoryProxy
import org.koin.core.KoinComponent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class InvoicesRepositoryProxyLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> DefinitionParameters)?
) : () -> InvoicesRepositoryProxy {
    override fun invoke(): InvoicesRepositoryProxy {
        // Each invoke does a new lookup, so the definition must exist before the first call.
        return component.getKoin()._scopeRegistry.rootScope.get(InvoicesRepositoryProxy::class, qualifier, parameters)
    }
}
