/*
 * Builds a TimeslipsRepositoryImpl over a PagingMemoryCache, as a Koin definition function of
 * Scope and DefinitionParameters.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.cache.PagingMemoryCache
import com.valvara.internal.libnetwork.data.repos.TimeslipsRepositoryImpl
import java.util.concurrent.TimeUnit
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * The one-hour figure is converted here with TimeUnit.HOURS.toMillis, so this is the place to
 * change the unit or the count.
 */
internal object TimeslipsRepositoryDefinition : Function2<Scope, DefinitionParameters, TimeslipsRepositoryImpl> {
  /**
   * TimeslipsRepositoryImpl gets its own one-hour PagingMemoryCache, 3,600,000 ms, per invoke;
   * scope and parameters go unread.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): TimeslipsRepositoryImpl
      = TimeslipsRepositoryImpl(
    cache = PagingMemoryCache(TimeUnit.HOURS.toMillis(1))
  )
}
