/*
 * Koin definition that builds a RadarTodoListRepositoryImpl on a MemoryCache, the non-paging
 * cache, unlike the other repository definitions here.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.cache.MemoryCache
import com.valvara.internal.libnetwork.data.repos.RadarTodoListRepositoryImpl
import java.util.concurrent.TimeUnit
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Every invoke creates a separate repository and cache; the object itself holds no state between
 * calls.
 */
internal object RadarTodoListRepositoryDefinition : Function2<Scope, DefinitionParameters, RadarTodoListRepositoryImpl> {
  /**
   * Scope and parameters go unused; the cache gets TimeUnit.MINUTES.toMillis(10), which is 600,000
   * ms, built fresh per call.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): RadarTodoListRepositoryImpl
      = RadarTodoListRepositoryImpl(
    cache = MemoryCache(TimeUnit.MINUTES.toMillis(10))
  )
}
