/*
 * Koin definition placing the scope's sales tax settings repository behind a proxy.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.repoproxy.SalesTaxSettingsRepositoryProxy
import com.valvara.internal.libnetwork.data.repos.SalesTaxSettingsRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SalesTaxSettingsRepositoryProxyDefinition : Function2<Scope, DefinitionParameters, SalesTaxSettingsRepositoryProxy> {
    override fun invoke(scope: Scope, params: DefinitionParameters): SalesTaxSettingsRepositoryProxy {
        // The argument is named delegate, as in the sales tax periods definition; the parameters
        // go unused, and scope.get throws if no SalesTaxSettingsRepository is bound.
        return SalesTaxSettingsRepositoryProxy(delegate = scope.get<SalesTaxSettingsRepository>())
    }
}
