/*
 * Koin definition function that resolves the TasksRepository from the same scope and wraps it in a
 * TasksRepositoryProxy.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.repoproxy.TasksRepositoryProxy
import com.valvara.internal.libnetwork.data.repos.TasksRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TasksRepositoryProxyDefinition : (Scope, DefinitionParameters) -> TasksRepositoryProxy {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): TasksRepositoryProxy {
        // Resolution fails if no TasksRepository definition is registered in this scope.
        val repository = scope.get<TasksRepository>()
        return TasksRepositoryProxy(repository)
    }
}
