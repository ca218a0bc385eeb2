/*
 * Builds an EstimatesRepositoryProxy for Koin by resolving EstimatesRepository from the scope and
 * passing it to the proxy.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.repoproxy.EstimatesRepositoryProxy
import com.valvara.internal.libnetwork.data.repos.EstimatesRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object EstimatesRepositoryProxyDefinition : Function2<Scope, DefinitionParameters, EstimatesRepositoryProxy> {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): EstimatesRepositoryProxy {
        // Each call returns a new proxy, and Koin throws when no EstimatesRepository can be
        // resolved.
        return EstimatesRepositoryProxy(
            scope.get<EstimatesRepository>()
        )
    }
}
