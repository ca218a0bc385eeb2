/*
 * Koin definition wrapping the sales tax periods repository, fetched from the scope, in a proxy.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.repoproxy.SalesTaxPeriodsRepositoryProxy
import com.valvara.internal.libnetwork.data.repos.SalesTaxPeriodsRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SalesTaxPeriodsRepositoryProxyDefinition : Function2<Scope, DefinitionParameters, SalesTaxPeriodsRepositoryProxy> {
    override fun invoke(scope: Scope, params: DefinitionParameters): SalesTaxPeriodsRepositoryProxy {
        // As in the sales tax settings definition, the argument is named delegate rather than
        // repository; a missing SalesTaxPeriodsRepository binding makes scope.get throw.
        return SalesTaxPeriodsRepositoryProxy(delegate = scope.get<SalesTaxPeriodsRepository>())
    }
}
