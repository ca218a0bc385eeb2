/*
 * Koin definition function that resolves the UsersRepository from the same scope and wraps it in a
 * UsersRepositoryProxy.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.repoproxy.UsersRepositoryProxy
import com.valvara.internal.libnetwork.data.repos.UsersRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object UsersRepositoryProxyDefinition: (Scope, DefinitionParameters) -> UsersRepositoryProxy {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): UsersRepositoryProxy {
        // Resolution fails if no UsersRepository definition is registered in this scope.
        val repository = scope.get<UsersRepository>()
        return UsersRepositoryProxy(repository)
    }
}
