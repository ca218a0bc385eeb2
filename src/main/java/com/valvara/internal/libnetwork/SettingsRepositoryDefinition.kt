/*
 * Builds a SettingsRepositoryImpl over a MemoryCache, as a Koin-style function of Scope and
 * DefinitionParameters.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.cache.MemoryCache
import com.valvara.internal.libnetwork.data.repos.SettingsRepositoryImpl
import java.util.concurrent.TimeUnit
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Its one-day cache is the longest of these definitions; most of the others use one hour.
 */
internal object SettingsRepositoryDefinition : Function2<Scope, DefinitionParameters, SettingsRepositoryImpl> {
  /**
   * One day converts to 86,400,000 ms for this MemoryCache; scope and parameters are never read.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): SettingsRepositoryImpl
      = SettingsRepositoryImpl(
    cache = MemoryCache(TimeUnit.DAYS.toMillis(1))
  )
}
