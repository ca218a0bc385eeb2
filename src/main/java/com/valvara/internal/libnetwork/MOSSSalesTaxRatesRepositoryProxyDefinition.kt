/*
 * Koin definition that resolves the MOSS sales tax rates repository from the scope and wraps it in
 * its proxy.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.repoproxy.MOSSSalesTaxRatesRepositoryProxy
import com.valvara.internal.libnetwork.data.repos.MOSSSalesTaxRatesRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MOSSSalesTaxRatesRepositoryProxyDefinition : Function2<Scope, DefinitionParameters, MOSSSalesTaxRatesRepositoryProxy> {
    override fun invoke(scope: Scope, params: DefinitionParameters): MOSSSalesTaxRatesRepositoryProxy {
        // This needs a MOSSSalesTaxRatesRepository binding to exist; without one, scope.get throws
        // instead of returning null, so no proxy is created.
        return MOSSSalesTaxRatesRepositoryProxy(repository = scope.get<MOSSSalesTaxRatesRepository>())
    }
}
