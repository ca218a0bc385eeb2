/*
 * Builds the ContactRepositoryImpl for its Koin factory binding, with a new MemoryCache for each
 * instance.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.cache.MemoryCache
import com.valvara.internal.libnetwork.data.repos.ContactRepositoryImpl
import java.util.concurrent.TimeUnit
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ContactRepositoryImplDefinition : (Scope, DefinitionParameters) -> ContactRepositoryImpl {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): ContactRepositoryImpl {
        // toMillis(0) passes a time-to-live of 0 ms, unlike the one-hour cache given to
        // ContactsRepositoryImpl.
        return ContactRepositoryImpl(cache = MemoryCache(ttlMillis = TimeUnit.HOURS.toMillis(0)))
    }

}
