/*
 * Builds a TasksRepositoryImpl over a one-hour PagingMemoryCache, as a Koin definition function of
 * Scope and DefinitionParameters.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.cache.PagingMemoryCache
import com.valvara.internal.libnetwork.data.repos.TasksRepositoryImpl
import java.util.concurrent.TimeUnit
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Each invoke makes a separate cache, so two repositories from this definition share no cached
 * pages.
 */
internal object TasksRepositoryDefinition : Function2<Scope, DefinitionParameters, TasksRepositoryImpl> {
  /**
   * TasksRepositoryImpl receives a fresh PagingMemoryCache of 3,600,000 ms on each call; neither
   * scope nor parameters are read.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): TasksRepositoryImpl
      = TasksRepositoryImpl(
    cache = PagingMemoryCache(TimeUnit.HOURS.toMillis(1))
  )
}
