/*
 * Supplies a BankTransactionsRepositoryProxy by looking it up in Koin's root scope with the given
 * qualifier and parameters on every invocation.
 */
package com.valvara.internal.featurebanking.newtransaction

import com.valvara.internal.libnetwork.data.repoproxy.BankTransactionsRepositoryProxy
import org.koin.core.KoinComponent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

/**
 * The delegate lambda captures the constructor arguments, so each call repeats the same lookup.
 */
internal class BankTransactionsRepositoryProxyInjector(
    component: KoinComponent,
    qualifier: Qualifier?,
    parameters: (() -> DefinitionParameters)?
) : Function0<BankTransactionsRepositoryProxy> by { component.getKoin()._scopeRegistry.rootScope.run { get<BankTransactionsRepositoryProxy>(qualifier, parameters) } }
