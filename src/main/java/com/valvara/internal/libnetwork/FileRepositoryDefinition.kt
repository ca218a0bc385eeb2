/*
 * Koin definition that builds a FileRepositoryImpl with no cache and no dependencies.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.repos.FileRepositoryImpl
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Implementing Function2 lets the object be passed where Koin expects a definition lambda with a
 * scope receiver.
 */
internal object FileRepositoryDefinition : Function2<Scope, DefinitionParameters, FileRepositoryImpl> {
  /**
   * FileRepositoryImpl is built with no arguments, unlike FilesRepositoryImpl; scope and
   * parameters are unused.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): FileRepositoryImpl
      = FileRepositoryImpl()
}
