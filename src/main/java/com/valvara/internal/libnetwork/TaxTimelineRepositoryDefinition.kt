/*
 * Builds a TaxTimelineRepositoryImpl over a MemoryCache, as a Koin definition function of Scope
 * and DefinitionParameters.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.cache.MemoryCache
import com.valvara.internal.libnetwork.data.repos.TaxTimelineRepositoryImpl
import java.util.concurrent.TimeUnit
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Like the sales tax settings definition, the timeline repository uses a plain MemoryCache rather
 * than a paging one.
 */
internal object TaxTimelineRepositoryDefinition : Function2<Scope, DefinitionParameters, TaxTimelineRepositoryImpl> {
  /**
   * TaxTimelineRepositoryImpl gets a new one-hour MemoryCache, 3,600,000 ms, on every invoke;
   * scope and parameters are ignored.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): TaxTimelineRepositoryImpl
      = TaxTimelineRepositoryImpl(
    cache = MemoryCache(TimeUnit.HOURS.toMillis(1))
  )
}
