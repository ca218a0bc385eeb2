/*
 * Resolves a BankTransactionsRepositoryProxy through the component's Koin container when invoked,
 * so it can be passed wherever a zero-argument supplier of that proxy is expected.
 */
package com.valvara.internal.featurebanking.explanation

import com.valvara.internal.libnetwork.data.repoproxy.BankTransactionsRepositoryProxy
import org.koin.core.KoinComponent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class BankTransactionsRepositoryProxyLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> DefinitionParameters)?
) : Function0<BankTransactionsRepositoryProxy> {
    override fun invoke(): BankTransactionsRepositoryProxy {
        // The qualifier and parameter supplier are handed to Koin unchanged.
        return component.getKoin().get(qualifier = qualifier, parameters = parameters)
    }
}
