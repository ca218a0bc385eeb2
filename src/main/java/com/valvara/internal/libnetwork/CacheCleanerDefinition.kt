/*
 * Hands Koin a CacheCleaner built without arguments; the module registers it as a single, so one
 * instance is shared.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.cache.CacheCleaner
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CacheCleanerDefinition : (Scope, DefinitionParameters) -> CacheCleaner {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): CacheCleaner {
        return CacheCleaner()
    }

}
