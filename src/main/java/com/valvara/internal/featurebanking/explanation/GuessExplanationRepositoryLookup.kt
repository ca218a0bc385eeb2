/*
 * Deferred Koin lookup for GuessExplanationRepository: each invoke resolves it from the given
 * component's container with the stored qualifier and parameter supplier.
 */
package com.valvara.internal.featurebanking.explanation

import com.valvara.internal.libnetwork.data.repos.GuessExplanationRepository
import org.koin.core.KoinComponent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class GuessExplanationRepositoryLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> DefinitionParameters)?
) : Function0<GuessExplanationRepository> {
    override fun invoke(): GuessExplanationRepository {
        // Throws at call time when no definition matches.
        return component.getKoin().get(qualifier = qualifier, parameters = parameters)
    }
}
