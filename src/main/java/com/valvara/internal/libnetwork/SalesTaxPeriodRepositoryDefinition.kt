/*
 * Builds a SalesTaxPeriodRepositoryImpl backed by a MemoryCache, in the
 * Scope-and-DefinitionParameters function shape that Koin definitions take.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.cache.MemoryCache
import com.valvara.internal.libnetwork.data.repos.SalesTaxPeriodRepositoryImpl
import java.util.concurrent.TimeUnit
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Being an object, it holds no state; every invoke returns a new repository with its own cache.
 */
internal object SalesTaxPeriodRepositoryDefinition : Function2<Scope, DefinitionParameters, SalesTaxPeriodRepositoryImpl> {
  /**
   * Zero hours converts to 0 ms, so this MemoryCache receives a lifetime of 0; scope and
   * parameters go unused.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): SalesTaxPeriodRepositoryImpl
      = SalesTaxPeriodRepositoryImpl(
    cache = MemoryCache(TimeUnit.HOURS.toMillis(0))
  )
}
