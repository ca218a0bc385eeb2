/*
 * Resolves a TasksRepositoryProxy from Koin's root scope as a function object; a null qualifier or
 * parameter factory means none.
 */
package com.valvara.internal.moneyin.create

import com.valvara.internal.libnetwork.data.repoproxy.TasksRepositoryProxy
import org.koin.core.KoinComponent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class TasksRepositoryProxyLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> DefinitionParameters)?
) : () -> TasksRepositoryProxy {
    override fun invoke(): TasksRepositoryProxy {
        // Each invoke does a new lookup, so the definition must exist before the first call.
        return component.getKoin()._scopeRegistry.rootScope.get(TasksRepositoryProxy::class, qualifier, parameters)
    }
}
