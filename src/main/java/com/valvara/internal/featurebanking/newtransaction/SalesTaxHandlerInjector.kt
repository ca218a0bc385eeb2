package com.valvara.internal.featurebanking.newtransaction

import com.valvara.internal.salestax.SalesTaxHandler
import org.koin.core.KoinComponent

/** A property getter delegate for [SalesTaxHandler] */
internal class SalesTaxHandlerInjector(
    component: KoinComponent,
    qualifier: org.koin.core.qualifier.Qualifier?,
    parameters: (() -> org.koin.core.parameter.DefinitionParameters)?
) : Function0<SalesTaxHandler> by { component.getKoin()._scopeRegistry.rootScope.run { get<SalesTaxHandler>(qualifier, parameters) } }
