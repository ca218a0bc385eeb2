/*
 * Resolves an EstimateRepository from Koin's root scope as a function object, forwarding the
 * optional qualifier and parameter factory unchanged.
 */
package com.valvara.internal.moneyin.create

import com.valvara.internal.libnetwork.data.repos.EstimateRepository
import org.koin.core.KoinComponent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class EstimateRepositoryLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> DefinitionParameters)?
) : () -> EstimateRepository {
    override fun invoke(): EstimateRepository {
        // The lookup runs on each call rather than once at construction.
        return component.getKoin()._scopeRegistry.rootScope.get(EstimateRepository::class, qualifier, parameters)
    }
}
