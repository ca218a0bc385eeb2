/*
 * Builds a SessionRepositoryImpl with two caches, a PaperCache and a MemoryCache, as a Koin
 * definition function of Scope and DefinitionParameters.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.cache.MemoryCache
import com.valvara.internal.libnetwork.data.cache.PaperCache
import com.valvara.internal.libnetwork.data.repos.SessionRepositoryImpl
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * The arguments are passed by name, so the PaperCache always goes to cache and the MemoryCache to
 * accountsCache, whatever the parameter order.
 */
internal object SessionRepositoryDefinition : Function2<Scope, DefinitionParameters, SessionRepositoryImpl> {
  /**
   * Two separate caches: a PaperCache given null, "Session" and true, and a MemoryCache given null
   * instead of a millisecond count.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): SessionRepositoryImpl
      = SessionRepositoryImpl(
    cache = PaperCache(
      null, "Session", true
    ), accountsCache = MemoryCache(null)
  )
}
