package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.repoproxy.RadarTodoListRepositoryProxy
import com.valvara.internal.libnetwork.data.repos.RadarTodoListRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object RadarTodoListRepositoryProxyDefinition : Function2<Scope, DefinitionParameters, RadarTodoListRepositoryProxy> {
    override fun invoke(scope: Scope, params: DefinitionParameters): RadarTodoListRepositoryProxy {
        // The repository is looked up on every call and the proxy is always new; an unbound
        // RadarTodoListRepository makes scope.get throw.
        return RadarTodoListRepositoryProxy(scope.get<RadarTodoListRepository>())
    }
}
