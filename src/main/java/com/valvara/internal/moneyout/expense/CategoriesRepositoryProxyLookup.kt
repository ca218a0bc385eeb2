/*
 * Defers fetching the CategoriesRepositoryProxy from Koin until invoke. The qualifier and
 * parameter supplier given at construction are passed on unchanged, and a null qualifier selects
 * the unqualified definition.
 */
package com.valvara.internal.moneyout.expense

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
       // Resolution always starts from the root scope.
       return component.getKoin()._scopeRegistry.rootScope.get(com.valvara.internal.libnetwork.data.repoproxy.CategoriesRepositoryProxy::class, qualifier, parameters)
    }
}
