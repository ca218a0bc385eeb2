/*
 * Supplies a CategoriesRepositoryProxy by resolving it from the given component's Koin container
 * at call time, using the stored qualifier and optional parameter supplier.
 */
package com.valvara.internal.featurebanking.explanation

import com.valvara.internal.libnetwork.data.repoproxy.CategoriesRepositoryProxy
import org.koin.core.KoinComponent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class CategoriesRepositoryProxyLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> DefinitionParameters)?
) : Function0<CategoriesRepositoryProxy> {
    override fun invoke(): CategoriesRepositoryProxy {
        // Nothing is cached here, so repeated calls repeat the lookup.
        return component.getKoin().get(qualifier = qualifier, parameters = parameters)
    }
}
