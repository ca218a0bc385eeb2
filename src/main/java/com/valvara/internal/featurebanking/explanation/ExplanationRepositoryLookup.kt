/*
 * Fetches the ExplanationRepository from the component's Koin instance on each invoke. With a null
 * qualifier the unqualified definition is used.
 */
package com.valvara.internal.featurebanking.explanation

import com.valvara.internal.libnetwork.data.repos.ExplanationRepository
import org.koin.core.KoinComponent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class ExplanationRepositoryLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> DefinitionParameters)?
) : Function0<ExplanationRepository> {
    override fun invoke(): ExplanationRepository {
        // Resolution errors surface to the caller of invoke.
        return component.getKoin().get(qualifier = qualifier, parameters = parameters)
    }
}
