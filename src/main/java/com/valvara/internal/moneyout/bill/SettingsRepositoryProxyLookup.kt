/*
 * Provides a SettingsRepositoryProxy lazily through Koin's root scope, using the component to
 * reach the Koin instance.
 */
package com.valvara.internal.moneyout.bill

import com.valvara.internal.libnetwork.data.repoproxy.SettingsRepositoryProxy

import org.koin.core.KoinComponent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

/**
 * Constructing this does no lookup; each invoke asks Koin again, and reuse of instances follows
 * the registered definition.
 */
class SettingsRepositoryProxyLookup(val component: KoinComponent,
                                    val qualifier: Qualifier?,
                                    val parameters: (() -> DefinitionParameters)?
) : Function0<SettingsRepositoryProxy> by { component.getKoin()._scopeRegistry.rootScope.get<SettingsRepositoryProxy>(SettingsRepositoryProxy::class, qualifier, parameters) }
