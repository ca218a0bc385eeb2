/*
 * Builds a TimeslipRepositoryImpl with no constructor arguments, as a Koin definition function of
 * Scope and DefinitionParameters.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.repos.TimeslipRepositoryImpl
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * A stateless object; each invoke returns a new repository.
 */
internal object TimeslipRepositoryDefinition : Function2<Scope, DefinitionParameters, TimeslipRepositoryImpl> {
  /**
   * TimeslipRepositoryImpl takes no arguments here, unlike TimeslipsRepositoryImpl, which gets a
   * paging cache.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): TimeslipRepositoryImpl
      = TimeslipRepositoryImpl()
}
