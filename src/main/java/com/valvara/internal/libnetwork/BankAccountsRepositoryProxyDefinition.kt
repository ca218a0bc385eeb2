/*
 * Gives Koin a definition function that builds a BankAccountsRepositoryProxy around the
 * BankAccountsRepository resolved from the calling scope.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.repoproxy.BankAccountsRepositoryProxy
import com.valvara.internal.libnetwork.data.repos.BankAccountsRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object BankAccountsRepositoryProxyDefinition : Function2<Scope, DefinitionParameters, BankAccountsRepositoryProxy> {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): BankAccountsRepositoryProxy {
        // Each call builds a new proxy, and Koin throws if the scope cannot resolve a
        // BankAccountsRepository.
        return BankAccountsRepositoryProxy(scope.get<BankAccountsRepository>())
    }
}
