/*
 * Builds the ContactsRepositoryImpl for its Koin factory binding, backed by a PagingMemoryCache
 * created anew for each instance.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.cache.PagingMemoryCache
import com.valvara.internal.libnetwork.data.repos.ContactsRepositoryImpl
import java.util.concurrent.TimeUnit
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ContactsRepositoryImplDefinition : (Scope, DefinitionParameters) -> ContactsRepositoryImpl {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): ContactsRepositoryImpl {
        // The one-hour time-to-live works out to 3,600,000 ms. The scope and parameters go unused.
        return ContactsRepositoryImpl(cache = PagingMemoryCache(ttlMillis = TimeUnit.HOURS.toMillis(1)))
    }

}
