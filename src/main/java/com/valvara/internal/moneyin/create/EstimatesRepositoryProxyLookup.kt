/*
 * Resolves an EstimatesRepositoryProxy from Koin's root scope as a function object; a null
 * qualifier or parameter factory is passed through as none.
 */
package com.valvara.internal.moneyin.create

import com.valvara.internal.libnetwork.data.repoproxy.EstimatesRepositoryProxy
import org.koin.core.KoinComponent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class EstimatesRepositoryProxyLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> DefinitionParameters)?
) : () -> EstimatesRepositoryProxy {
    override fun invoke(): EstimatesRepositoryProxy {
        // Each invoke does a new lookup, so the definition must exist before the first call.
        return component.getKoin()._scopeRegistry.rootScope.get(EstimatesRepositoryProxy::class, qualifier, parameters)
    }
}
