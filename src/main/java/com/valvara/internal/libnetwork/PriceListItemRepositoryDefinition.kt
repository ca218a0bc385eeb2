/*
 * Koin-style definition: a function of Scope and DefinitionParameters that builds a
 * PriceListItemRepositoryImpl.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.repos.PriceListItemRepositoryImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PriceListItemRepositoryDefinition : (Scope, DefinitionParameters) -> PriceListItemRepositoryImpl {
    /**
     * Both arguments go unused, and each call returns a new instance with no cache.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): PriceListItemRepositoryImpl =
        PriceListItemRepositoryImpl()
}
