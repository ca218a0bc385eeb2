/*
 * Acts as a lazy getter for the ExpenseRepository: nothing is resolved at construction, and each
 * invoke asks Koin's root scope with the stored qualifier and parameters.
 */
package com.valvara.internal.moneyout.expense

import com.valvara.internal.libnetwork.data.repos.ExpenseRepository
import org.koin.core.KoinComponent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class ExpenseRepositoryLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> DefinitionParameters)?
) : Function0<ExpenseRepository> {
    override fun invoke(): ExpenseRepository {
       // Koin throws here if no matching definition is registered.
       return component.getKoin()._scopeRegistry.rootScope.get(com.valvara.internal.libnetwork.data.repos.ExpenseRepository::class, qualifier, parameters)
    }
}
