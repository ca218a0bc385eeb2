/*
 * Resolves a SettingsRepositoryProxy from the given Koin component only when invoked, so
 * resolution waits until the proxy is needed.
 */
package com.valvara.internal.moneyin.timeslips.timeslip

import com.valvara.internal.libnetwork.data.repoproxy.SettingsRepositoryProxy
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class SettingsRepositoryProxyLookup(
  private val component: KoinComponent,
  private val qualifier: Qualifier?,
  private val parameters: (() -> DefinitionParameters)?,
) : () -> SettingsRepositoryProxy {
  override fun invoke(): SettingsRepositoryProxy {
    // The lookup repeats on every call, and a null qualifier or parameters lambda is passed
    // through as none.
    return component.get<SettingsRepositoryProxy>(qualifier, parameters)
  }
}
