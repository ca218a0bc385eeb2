/*
 * Hands Koin an ExpenseRepositoryImpl built without a cache or arguments; because it is a factory
 * binding, each injection receives a new instance.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.repos.ExpenseRepositoryImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ExpenseRepositoryImplDefinition : (Scope, DefinitionParameters) -> ExpenseRepositoryImpl {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): ExpenseRepositoryImpl {
        return ExpenseRepositoryImpl()
    }

}
