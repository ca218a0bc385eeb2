/*
 * Gives Koin a definition function that wraps the scope's ExpensesRepository in a newly built
 * ExpensesRepositoryProxy.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.repoproxy.ExpensesRepositoryProxy
import com.valvara.internal.libnetwork.data.repos.ExpensesRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ExpensesRepositoryProxyDefinition : Function2<Scope, DefinitionParameters, ExpensesRepositoryProxy> {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): ExpensesRepositoryProxy {
        // The repository is resolved at call time from this scope, and Koin throws if it is not
        // registered.
        return ExpensesRepositoryProxy(
            scope.get<ExpensesRepository>()
        )
    }
}
