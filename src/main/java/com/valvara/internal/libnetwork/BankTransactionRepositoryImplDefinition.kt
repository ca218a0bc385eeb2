/*
 * Builds a BankTransactionRepositoryImpl for Koin, backed by its own MemoryCache instead of a
 * dependency taken from the scope.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.cache.MemoryCache
import com.valvara.internal.libnetwork.data.repos.BankTransactionRepositoryImpl
import java.util.concurrent.TimeUnit
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object BankTransactionRepositoryImplDefinition : Function2<Scope, DefinitionParameters, BankTransactionRepositoryImpl> {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): BankTransactionRepositoryImpl {
        // MILLISECONDS.toMillis(1L) converts milliseconds to milliseconds, so MemoryCache receives
        // exactly 1L, and each call creates a separate cache.
        return BankTransactionRepositoryImpl(MemoryCache(TimeUnit.MILLISECONDS.toMillis(1L)))
    }
}
