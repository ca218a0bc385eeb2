/*
 * Builds a UsersRepositoryImpl over a PagingMemoryCache, as a Koin definition function of Scope
 * and DefinitionParameters.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.cache.PagingMemoryCache
import com.valvara.internal.libnetwork.data.repos.UsersRepositoryImpl
import java.util.concurrent.TimeUnit
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * This list repository pairs with UserRepositoryDefinition, which uses a plain MemoryCache of the
 * same one-hour length.
 */
internal object UsersRepositoryDefinition : Function2<Scope, DefinitionParameters, UsersRepositoryImpl> {
  /**
   * UsersRepositoryImpl gets its own PagingMemoryCache of 3,600,000 ms per invoke; scope and
   * parameters are ignored.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): UsersRepositoryImpl
      = UsersRepositoryImpl(
    cache = PagingMemoryCache(TimeUnit.HOURS.toMillis(1))
  )
}
