package com.valvara.internal.featurebanking.newtransaction

import com.valvara.internal.libnetwork.data.repos.BankTransactionRepository
import org.koin.core.KoinComponent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

/** A property getter delegate for [BankTransactionRepository] */
internal class BankTransactionRepositoryInjector(
    component: KoinComponent,
    qualifier: Qualifier?,
    parameters: (() -> DefinitionParameters)?
) : Function0<BankTransactionRepository> by { component.getKoin()._scopeRegistry.rootScope.run { get<BankTransactionRepository>(qualifier, parameters) } }
