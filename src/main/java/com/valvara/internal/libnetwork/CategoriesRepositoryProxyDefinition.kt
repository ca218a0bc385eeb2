/*
 * Koin definition that wraps the categories repository, resolved from the current scope, in a
 * proxy.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.repoproxy.CategoriesRepositoryProxy
import com.valvara.internal.libnetwork.data.repos.CategoriesRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CategoriesRepositoryProxyDefinition : Function2<Scope, DefinitionParameters, CategoriesRepositoryProxy> {
    override fun invoke(scope: Scope, params: DefinitionParameters): CategoriesRepositoryProxy {
        // scope.get resolves on each call and throws if no CategoriesRepository binding is
        // registered; the definition parameters are ignored.
        return CategoriesRepositoryProxy(repository = scope.get<CategoriesRepository>())
    }
}
