/*
 * Koin definition function that resolves the FilesRepository from the same scope and wraps it in a
 * FilesRepositoryProxy.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.repoproxy.FilesRepositoryProxy
import com.valvara.internal.libnetwork.data.repos.FilesRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object FilesRepositoryProxyDefinition : (Scope, DefinitionParameters) -> FilesRepositoryProxy {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): FilesRepositoryProxy {
        // Resolution fails if no FilesRepository definition is registered in this scope.
        val repository = scope.get<FilesRepository>()
        return FilesRepositoryProxy(repository)
    }
}
