/*
 * Builds a StockItemsRepositoryImpl over a PagingMemoryCache, as a Koin definition function of
 * Scope and DefinitionParameters.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.cache.PagingMemoryCache
import com.valvara.internal.libnetwork.data.repos.StockItemsRepositoryImpl
import java.util.concurrent.TimeUnit
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Holds no state of its own, so registering it as a factory or as a single only decides how often
 * invoke runs.
 */
internal object StockItemsRepositoryDefinition : Function2<Scope, DefinitionParameters, StockItemsRepositoryImpl> {
  /**
   * StockItemsRepositoryImpl gets a fresh PagingMemoryCache of 3,600,000 ms on each call; scope
   * and parameters go unused.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): StockItemsRepositoryImpl
      = StockItemsRepositoryImpl(
    cache = PagingMemoryCache(TimeUnit.HOURS.toMillis(1))
  )
}
