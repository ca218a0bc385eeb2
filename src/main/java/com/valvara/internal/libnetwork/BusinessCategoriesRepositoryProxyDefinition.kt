/*
 * Gives Koin a definition function that wraps the scope's BusinessCategoriesRepository in a new
 * BusinessCategoriesRepositoryProxy.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.repoproxy.BusinessCategoriesRepositoryProxy
import com.valvara.internal.libnetwork.data.repos.BusinessCategoriesRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object BusinessCategoriesRepositoryProxyDefinition :
    Function2<Scope, DefinitionParameters, BusinessCategoriesRepositoryProxy> {
    /**
     * Resolution happens at call time, so the repository definition must be registered before this
     * runs, or Koin throws when it cannot find it.
     */
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): BusinessCategoriesRepositoryProxy {
        return BusinessCategoriesRepositoryProxy(scope.get<BusinessCategoriesRepository>())
    }
}
