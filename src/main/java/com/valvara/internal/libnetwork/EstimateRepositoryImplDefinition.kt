/*
 * Hands Koin an EstimateRepositoryImpl built without arguments; it is registered as a factory,
 * separately from EstimateRepositoryExtended, so it is rebuilt for each injection.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.repos.EstimateRepositoryImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object EstimateRepositoryImplDefinition : (Scope, DefinitionParameters) -> EstimateRepositoryImpl {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): EstimateRepositoryImpl {
        return EstimateRepositoryImpl()
    }

}
