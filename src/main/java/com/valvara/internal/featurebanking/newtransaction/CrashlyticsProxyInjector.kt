package com.valvara.internal.featurebanking.newtransaction

import com.valvara.internal.analytics.CrashlyticsProxy
import org.koin.core.KoinComponent

/** A property getter delegate for [CrashlyticsProxy] */
internal class CrashlyticsProxyInjector(
    component: KoinComponent,
    qualifier: org.koin.core.qualifier.Qualifier?,
    parameters: (() -> org.koin.core.parameter.DefinitionParameters)?
) : Function0<CrashlyticsProxy> by { component.getKoin()._scopeRegistry.rootScope.run { get<CrashlyticsProxy>(qualifier, parameters) } }
