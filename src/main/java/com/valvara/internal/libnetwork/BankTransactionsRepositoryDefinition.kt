/*
 * Koin definition that builds the bank transactions repository around a new in-memory paging
 * cache; scope and parameters are unused, so every call yields an independent repository and
 * cache.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.cache.PagingMemoryCache
import com.valvara.internal.libnetwork.data.repos.BankTransactionsRepositoryImpl
import java.util.concurrent.TimeUnit
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object BankTransactionsRepositoryDefinition : Function2<Scope, DefinitionParameters, BankTransactionsRepositoryImpl> {
    override fun invoke(
        scope: Scope,
        params: DefinitionParameters
    ): BankTransactionsRepositoryImpl {
        // The cache argument is TimeUnit.HOURS.toMillis(1L), which is 3,600,000 milliseconds.
        return BankTransactionsRepositoryImpl(PagingMemoryCache(TimeUnit.HOURS.toMillis(1L)))
    }
}
