/*
 * Koin definition function that looks up the TaxTimelineRepository in the resolving scope and
 * hands it to a new TaxTimelineRepositoryProxy.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.repoproxy.TaxTimelineRepositoryProxy
import com.valvara.internal.libnetwork.data.repos.TaxTimelineRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TaxTimelineRepositoryProxyDefinition : (Scope, DefinitionParameters) -> TaxTimelineRepositoryProxy {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): TaxTimelineRepositoryProxy {
        // Koin throws here if no TaxTimelineRepository definition is reachable from this scope.
        val repository = scope.get<TaxTimelineRepository>()
        return TaxTimelineRepositoryProxy(repository)
    }
}
