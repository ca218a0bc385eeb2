/*
 * Deferred Koin lookup for BankTransactionRepository: constructing it resolves nothing, and each
 * invoke asks the component's Koin instance for the definition that matches the qualifier.
 */
package com.valvara.internal.featurebanking.explanation

import com.valvara.internal.libnetwork.data.repos.BankTransactionRepository
import org.koin.core.KoinComponent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class BankTransactionRepositoryLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> DefinitionParameters)?
) : Function0<BankTransactionRepository> {
    override fun invoke(): BankTransactionRepository {
        // Fails at call time if no matching definition exists.
        return component.getKoin().get(qualifier = qualifier, parameters = parameters)
    }
}
