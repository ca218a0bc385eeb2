/*
 * Builds a SalesTaxPeriodsRepositoryImpl backed by a paging memory cache, as a function of Koin's
 * Scope and DefinitionParameters.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.cache.PagingMemoryCache
import com.valvara.internal.libnetwork.data.repos.SalesTaxPeriodsRepositoryImpl
import java.util.concurrent.TimeUnit
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Pairs with the single-period definition, which uses a plain MemoryCache with a zero-hour
 * lifetime instead of this paging one.
 */
internal object SalesTaxPeriodsRepositoryDefinition : Function2<Scope, DefinitionParameters, SalesTaxPeriodsRepositoryImpl> {
  /**
   * PagingMemoryCache gets one hour, 3,600,000 ms; a new instance is built on every invoke, with
   * scope and parameters unused.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): SalesTaxPeriodsRepositoryImpl
      = SalesTaxPeriodsRepositoryImpl(
    cache = PagingMemoryCache(TimeUnit.HOURS.toMillis(1))
  )
}
