/*
 * Resolves an InvoiceRepository from Koin's root scope as a function object, passing the optional
 * qualifier and parameter factory through.
 */
package com.valvara.internal.moneyin.create

import com.valvara.internal.libnetwork.data.repos.InvoiceRepository
import org.koin.core.KoinComponent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class InvoiceRepositoryLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> DefinitionParameters)?
) : () -> InvoiceRepository {
    override fun invoke(): InvoiceRepository {
        // Resolution happens on each call, not at construction.
        return component.getKoin()._scopeRegistry.rootScope.get(InvoiceRepository::class, qualifier, parameters)
    }
}
