/*
 * Gives Koin a factory that places a BankTransactionsRepositoryProxy in front of the
 * BankTransactionsRepository the scope resolves.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.repoproxy.BankTransactionsRepositoryProxy
import com.valvara.internal.libnetwork.data.repos.BankTransactionsRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object BankTransactionsRepositoryProxyDefinition : Function2<Scope, DefinitionParameters, BankTransactionsRepositoryProxy> {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): BankTransactionsRepositoryProxy {
        // The repository must already be resolvable from this scope when the definition runs, or
        // Koin throws instead of returning a proxy.
        return BankTransactionsRepositoryProxy(scope.get<BankTransactionsRepository>())
    }
}
