/*
 * Koin-style definition: a function of Scope and DefinitionParameters that builds a
 * PriceListInvoiceItemRepositoryImpl.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.repos.PriceListInvoiceItemRepositoryImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PriceListInvoiceItemRepositoryDefinition : (Scope, DefinitionParameters) -> PriceListInvoiceItemRepositoryImpl {
    /**
     * Neither argument is read, and no cache is supplied; each call returns a new instance.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): PriceListInvoiceItemRepositoryImpl =
        PriceListInvoiceItemRepositoryImpl()
}
