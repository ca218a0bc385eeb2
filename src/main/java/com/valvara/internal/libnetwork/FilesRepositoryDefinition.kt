/*
 * Koin definition that builds a FilesRepositoryImpl backed by a paging memory cache, with a new
 * repository on every call.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.cache.PagingMemoryCache
import com.valvara.internal.libnetwork.data.repos.FilesRepositoryImpl
import java.util.concurrent.TimeUnit
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * The object is shared, but nothing is stored on it, so repositories built from it share no cache.
 */
internal object FilesRepositoryDefinition : Function2<Scope, DefinitionParameters, FilesRepositoryImpl> {
  /**
   * FilesRepositoryImpl uses a shorter lifetime than most here: ten minutes, 600,000 ms, in a new
   * PagingMemoryCache each call.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): FilesRepositoryImpl
      = FilesRepositoryImpl(
    cache = PagingMemoryCache(TimeUnit.MINUTES.toMillis(10))
  )
}
