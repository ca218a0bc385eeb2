/*
 * Koin-style definition: a function of Scope and DefinitionParameters that builds an
 * InvoiceRepositoryImpl.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.repos.InvoiceRepositoryImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object InvoiceRepositoryDefinition
    : (Scope, DefinitionParameters) -> InvoiceRepositoryImpl {
    // Both arguments go unused, and each call returns a new instance.
    override fun invoke(scope: Scope, parameters: DefinitionParameters): InvoiceRepositoryImpl =
        InvoiceRepositoryImpl()
}
