/*
 * Koin definition building an invoices proxy on top of the invoices repository found in the scope.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.repoproxy.InvoicesRepositoryProxy
import com.valvara.internal.libnetwork.data.repos.InvoicesRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object InvoicesRepositoryProxyDefinition : Function2<Scope, DefinitionParameters, InvoicesRepositoryProxy> {
    override fun invoke(scope: Scope, params: DefinitionParameters): InvoicesRepositoryProxy {
        // Only the repository argument is supplied; the lookup runs on every invocation and throws
        // when InvoicesRepository is not bound.
        return InvoicesRepositoryProxy(repository = scope.get<InvoicesRepository>())
    }
}
