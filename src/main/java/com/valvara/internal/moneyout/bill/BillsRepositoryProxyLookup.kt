/*
 * Looks up a BillsRepositoryProxy in Koin's root scope whenever invoked, forwarding the optional
 * qualifier and parameters.
 */
package com.valvara.internal.moneyout.bill

import com.valvara.internal.libnetwork.data.repoproxy.BillsRepositoryProxy

import org.koin.core.KoinComponent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

/**
 * The delegated lambda captures the constructor values, so nothing is resolved until the first
 * invoke call.
 */
class BillsRepositoryProxyLookup(val component: KoinComponent,
                                 val qualifier: Qualifier?,
                                 val parameters: (() -> DefinitionParameters)?
) : Function0<BillsRepositoryProxy> by { component.getKoin()._scopeRegistry.rootScope.get<BillsRepositoryProxy>(BillsRepositoryProxy::class, qualifier, parameters) }
