/*
 * Koin definition returning a new bill repository on each call; it takes nothing from the scope or
 * the parameters.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.repos.BillRepositoryImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object BillRepositoryDefinition : Function2<Scope, DefinitionParameters, BillRepositoryImpl> {
    override fun invoke(scope: Scope, params: DefinitionParameters): BillRepositoryImpl {
        // Built with no arguments, so no other Koin bindings are needed here.
        return BillRepositoryImpl()
    }
}
