/*
 * Builds the ExpensesRepositoryImpl for its Koin factory binding, giving every new repository its
 * own PagingMemoryCache rather than a shared one.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.cache.PagingMemoryCache
import com.valvara.internal.libnetwork.data.repos.ExpensesRepositoryImpl
import java.util.concurrent.TimeUnit
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ExpensesRepositoryImplDefinition : (Scope, DefinitionParameters) -> ExpensesRepositoryImpl {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): ExpensesRepositoryImpl {
        // TimeUnit.HOURS.toMillis(1) gives a time-to-live of 3,600,000 ms.
        return ExpensesRepositoryImpl(cache = PagingMemoryCache(ttlMillis = TimeUnit.HOURS.toMillis(1)))
    }

}
