package com.valvara.internal.featurebanking.newtransaction

import com.valvara.internal.libnetwork.data.repoproxy.SettingsRepositoryProxy
import org.koin.core.KoinComponent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

/** A property getter delegate for [SettingsRepositoryProxy] */
internal class SettingsRepositoryProxyInjector(
    component: KoinComponent,
    qualifier: Qualifier?,
    parameters: (() -> DefinitionParameters)?
) : Function0<SettingsRepositoryProxy> by { component.getKoin()._scopeRegistry.rootScope.run { get<SettingsRepositoryProxy>(qualifier, parameters) } }
