/*
 * Koin definition written as an explicit Function2 object. Invoked with a scope and parameters, it
 * returns a new BankIntegrationsRepositoryImpl with its own paging cache.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.cache.PagingMemoryCache
import com.valvara.internal.libnetwork.data.repos.BankIntegrationsRepositoryImpl
import java.util.concurrent.TimeUnit
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Being an object, one instance serves every registration that uses it, while each invoke still
 * builds a new repository and cache.
 */
internal object BankIntegrationsRepositoryDefinition : Function2<Scope, DefinitionParameters, BankIntegrationsRepositoryImpl> {
  /**
   * BankIntegrationsRepositoryImpl receives a PagingMemoryCache of 3,600,000 ms (one hour), newly
   * built per call; scope and parameters unused.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): BankIntegrationsRepositoryImpl
      = BankIntegrationsRepositoryImpl(
    cache = PagingMemoryCache(TimeUnit.HOURS.toMillis(1))
  )
}
