/*
 * Defers resolving a TimestampProvider from the Koin component until invoked, passing the optional
 * qualifier and parameters through.
 */
package com.valvara.internal.moneyin.timeslips.timeslip

import com.valvara.internal.util.TimestampProvider
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class TimestampProviderLookup(
  private val component: KoinComponent,
  private val qualifier: Qualifier?,
  private val parameters: (() -> DefinitionParameters)?,
) : () -> TimestampProvider {
  override fun invoke(): TimestampProvider {
    // Each call performs a new lookup, and null arguments mean no qualifier or parameters.
    return component.get<TimestampProvider>(qualifier, parameters)
  }
}
