/*
 * Builds a UserRepositoryImpl over a MemoryCache, as a Koin definition function of Scope and
 * DefinitionParameters.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.cache.MemoryCache
import com.valvara.internal.libnetwork.data.repos.UserRepositoryImpl
import java.util.concurrent.TimeUnit
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * A stateless object; each invoke builds a new repository together with a new cache.
 */
internal object UserRepositoryDefinition : Function2<Scope, DefinitionParameters, UserRepositoryImpl> {
  /**
   * UserRepositoryImpl gets a one-hour MemoryCache, 3,600,000 ms, separate from the userCache
   * built for SessionRepositoryImpl.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): UserRepositoryImpl
      = UserRepositoryImpl(
    cache = MemoryCache(TimeUnit.HOURS.toMillis(1))
  )
}
