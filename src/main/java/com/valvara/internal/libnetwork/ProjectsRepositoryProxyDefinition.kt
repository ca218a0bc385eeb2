/*
 * Koin definition wrapping the projects repository from the scope in a projects proxy.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.repoproxy.ProjectsRepositoryProxy
import com.valvara.internal.libnetwork.data.repos.ProjectsRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProjectsRepositoryProxyDefinition : Function2<Scope, DefinitionParameters, ProjectsRepositoryProxy> {
    override fun invoke(scope: Scope, params: DefinitionParameters): ProjectsRepositoryProxy {
        // The definition parameters are ignored; if ProjectsRepository has no binding, scope.get
        // throws rather than returning null.
        return ProjectsRepositoryProxy(scope.get<ProjectsRepository>())
    }
}
