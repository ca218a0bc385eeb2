/*
 * Builds a TaskRepositoryImpl with no arguments, as a Koin definition function of Scope and
 * DefinitionParameters.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.repos.TaskRepositoryImpl
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * No cache is passed here, so any change to this repository's caching belongs in its own class.
 */
internal object TaskRepositoryDefinition : Function2<Scope, DefinitionParameters, TaskRepositoryImpl> {
  /**
   * TaskRepositoryImpl is built with no cache argument, unlike TasksRepositoryImpl; scope and
   * parameters are ignored.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): TaskRepositoryImpl
      = TaskRepositoryImpl()
}
