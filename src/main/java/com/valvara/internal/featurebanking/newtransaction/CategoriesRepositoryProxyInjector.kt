package com.valvara.internal.featurebanking.newtransaction

import com.valvara.internal.libnetwork.data.repoproxy.CategoriesRepositoryProxy
import org.koin.core.KoinComponent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

/** A property getter delegate for [CategoriesRepositoryProxy] */
internal class CategoriesRepositoryProxyInjector(
    component: KoinComponent,
    qualifier: Qualifier?,
    parameters: (() -> DefinitionParameters)?
) : Function0<CategoriesRepositoryProxy> by { component.getKoin()._scopeRegistry.rootScope.run { get<CategoriesRepositoryProxy>(qualifier, parameters) } }
