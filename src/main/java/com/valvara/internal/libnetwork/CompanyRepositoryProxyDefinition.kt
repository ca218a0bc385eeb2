/*
 * Builds a CompanyRepositoryProxy for Koin by passing it the CompanyRepository resolved from the
 * current scope at call time.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.repoproxy.CompanyRepositoryProxy
import com.valvara.internal.libnetwork.data.repos.CompanyRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CompanyRepositoryProxyDefinition : Function2<Scope, DefinitionParameters, CompanyRepositoryProxy> {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): CompanyRepositoryProxy {
        // A fresh proxy per call; if scope.get cannot find a CompanyRepository, Koin throws rather
        // than returning null.
        return CompanyRepositoryProxy(
            scope.get<CompanyRepository>()
        )
    }
}
