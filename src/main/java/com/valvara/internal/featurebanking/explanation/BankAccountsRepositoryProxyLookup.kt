/*
 * Resolves a BankAccountsRepositoryProxy from the component's Koin container each time it is
 * invoked. A null qualifier selects the unqualified definition, and null parameters means none are
 * passed.
 */
package com.valvara.internal.featurebanking.explanation

import com.valvara.internal.libnetwork.data.repoproxy.BankAccountsRepositoryProxy
import org.koin.core.KoinComponent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class BankAccountsRepositoryProxyLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> DefinitionParameters)?
) : Function0<BankAccountsRepositoryProxy> {
    override fun invoke(): BankAccountsRepositoryProxy {
        // The type to resolve is inferred from the declared return type.
        return component.getKoin().get(qualifier = qualifier, parameters = parameters)
    }
}
