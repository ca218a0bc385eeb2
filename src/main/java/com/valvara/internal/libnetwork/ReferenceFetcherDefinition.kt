/*
 * Koin definition function that returns a new ReferenceFetcher on each call, taking nothing from
 * the scope or the definition parameters.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.reference.ReferenceFetcher
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ReferenceFetcherDefinition : (Scope, DefinitionParameters) -> ReferenceFetcher {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ReferenceFetcher {
        return ReferenceFetcher()
    }
}
