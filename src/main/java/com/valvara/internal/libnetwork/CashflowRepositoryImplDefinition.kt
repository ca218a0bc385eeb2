/*
 * Builds the CashflowRepositoryImpl for its Koin factory binding, pairing each new repository with
 * a fresh MemoryCache rather than a shared one.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.cache.MemoryCache
import com.valvara.internal.libnetwork.data.repos.CashflowRepositoryImpl
import java.util.concurrent.TimeUnit
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CashflowRepositoryImplDefinition : (Scope, DefinitionParameters) -> CashflowRepositoryImpl {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): CashflowRepositoryImpl {
        // TimeUnit.HOURS.toMillis(1) yields a time-to-live of 3,600,000 ms.
        return CashflowRepositoryImpl(cache = MemoryCache(ttlMillis = TimeUnit.HOURS.toMillis(1)))
    }

}
