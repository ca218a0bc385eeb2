/*
 * Koin definition creating the profit and loss proxy over the scope's profit and loss repository.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.repoproxy.ProfitAndLossRepositoryProxy
import com.valvara.internal.libnetwork.data.repos.ProfitAndLossRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProfitAndLossRepositoryProxyDefinition : Function2<Scope, DefinitionParameters, ProfitAndLossRepositoryProxy> {
    override fun invoke(scope: Scope, params: DefinitionParameters): ProfitAndLossRepositoryProxy {
        // The argument is passed positionally; scope.get throws if ProfitAndLossRepository cannot
        // be resolved, and a new proxy is built on each invocation.
        return ProfitAndLossRepositoryProxy(scope.get<ProfitAndLossRepository>())
    }
}
