/*
 * Supplies an ExpensesRepositoryProxy on demand by asking Koin's root scope at invoke time. The
 * qualifier narrows which definition is used, and the optional supplier provides its parameters.
 */
package com.valvara.internal.moneyout.expense

import com.valvara.internal.libnetwork.data.repoproxy.ExpensesRepositoryProxy
import org.koin.core.KoinComponent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class ExpensesRepositoryProxyLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> DefinitionParameters)?
) : Function0<ExpensesRepositoryProxy> {
    override fun invoke(): ExpensesRepositoryProxy {
       // Every call repeats the lookup rather than caching the result.
       return component.getKoin()._scopeRegistry.rootScope.get(com.valvara.internal.libnetwork.data.repoproxy.ExpensesRepositoryProxy::class, qualifier, parameters)
    }
}
