/*
 * Koin-style definition: a function of Scope and DefinitionParameters that builds a
 * GuessExplanationRepositoryImpl.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.repos.GuessExplanationRepositoryImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GuessExplanationRepositoryDefinition
    : (Scope, DefinitionParameters) -> GuessExplanationRepositoryImpl {
    // Neither argument is read, and no cache or other dependency is passed in; each call returns a
    // new instance.
    override fun invoke(scope: Scope, parameters: DefinitionParameters): GuessExplanationRepositoryImpl =
        GuessExplanationRepositoryImpl()
}
