/*
 * Builds the ExplanationRepositoryImpl for its Koin factory binding, with a new MemoryCache for
 * each instance.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.cache.MemoryCache
import com.valvara.internal.libnetwork.data.repos.ExplanationRepositoryImpl
import java.util.concurrent.TimeUnit
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ExplanationRepositoryImplDefinition : (Scope, DefinitionParameters) -> ExplanationRepositoryImpl {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): ExplanationRepositoryImpl {
        // A time-to-live of 0 ms, as for ContactRepositoryImpl, while the other three MemoryCache
        // users in this module get one hour.
        return ExplanationRepositoryImpl(cache = MemoryCache(ttlMillis = TimeUnit.HOURS.toMillis(0)))
    }

}
