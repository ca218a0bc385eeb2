/*
 * Acts as a zero-argument function returning a CategoriesRepositoryProxy taken from the
 * component's Koin root scope.
 */
package com.valvara.internal.moneyout.bill

import com.valvara.internal.libnetwork.data.repoproxy.CategoriesRepositoryProxy

import org.koin.core.KoinComponent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

/**
 * A null parameter supplier means Koin builds the definition without injected parameters;
 * otherwise the supplier is called during resolution.
 */
class CategoriesRepositoryProxyLookup(val component: KoinComponent,
                                      val qualifier: Qualifier?,
                                      val parameters: (() -> DefinitionParameters)?
) : Function0<CategoriesRepositoryProxy> by { component.getKoin()._scopeRegistry.rootScope.get<CategoriesRepositoryProxy>(CategoriesRepositoryProxy::class, qualifier, parameters) }
