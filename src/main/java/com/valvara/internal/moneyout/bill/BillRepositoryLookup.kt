/*
 * Supplies a BillRepository on demand by asking the given component's Koin root scope.
 */
package com.valvara.internal.moneyout.bill

import com.valvara.internal.libnetwork.data.repos.BillRepository

import org.koin.core.KoinComponent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

/**
 * Each invoke repeats the lookup, so whether the same repository comes back depends on its Koin
 * definition.
 */
class BillRepositoryLookup(val component: KoinComponent,
                           val qualifier: Qualifier?,
                           val parameters: (() -> DefinitionParameters)?
) : Function0<BillRepository> by { component.getKoin()._scopeRegistry.rootScope.get<BillRepository>(BillRepository::class, qualifier, parameters) }
