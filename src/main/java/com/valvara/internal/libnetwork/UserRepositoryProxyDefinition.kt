/*
 * Koin definition function that resolves the UserRepository from the same scope and wraps it in a
 * UserRepositoryProxy.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.repoproxy.UserRepositoryProxy
import com.valvara.internal.libnetwork.data.repos.UserRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object UserRepositoryProxyDefinition : (Scope, DefinitionParameters) -> UserRepositoryProxy {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): UserRepositoryProxy {
        // Resolution fails if no UserRepository definition is registered in this scope.
        val repository = scope.get<UserRepository>()
        return UserRepositoryProxy(repository)
    }
}
