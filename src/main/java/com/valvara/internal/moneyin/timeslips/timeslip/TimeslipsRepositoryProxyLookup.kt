/*
 * Resolves a TimeslipsRepositoryProxy from the given Koin component only when invoked, using the
 * optional qualifier and parameters.
 */
package com.valvara.internal.moneyin.timeslips.timeslip

import com.valvara.internal.libnetwork.data.repoproxy.TimeslipsRepositoryProxy
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class TimeslipsRepositoryProxyLookup(
  private val component: KoinComponent,
  private val qualifier: Qualifier?,
  private val parameters: (() -> DefinitionParameters)?,
) : () -> TimeslipsRepositoryProxy {
  override fun invoke(): TimeslipsRepositoryProxy {
    // Each call looks up again, so the Koin definition decides whether the same instance is
    // returned.
    return component.get<TimeslipsRepositoryProxy>(qualifier, parameters)
  }
}
