/*
 * Builds a SalesTaxSettingsRepositoryImpl backed by a MemoryCache, shaped as a Koin definition
 * function of Scope and DefinitionParameters.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.cache.MemoryCache
import com.valvara.internal.libnetwork.data.repos.SalesTaxSettingsRepositoryImpl
import java.util.concurrent.TimeUnit
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Changing the hour count here changes only this repository's cache, because every definition
 * builds its own cache instance.
 */
internal object SalesTaxSettingsRepositoryDefinition : Function2<Scope, DefinitionParameters, SalesTaxSettingsRepositoryImpl> {
  /**
   * MemoryCache receives 3,600,000 ms (one hour); each invoke builds its own instance and ignores
   * scope and parameters.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): SalesTaxSettingsRepositoryImpl
      = SalesTaxSettingsRepositoryImpl(
    cache = MemoryCache(TimeUnit.HOURS.toMillis(1))
  )
}
