package com.valvara.internal.featurebanking.newtransaction

import com.valvara.internal.libnetwork.data.repos.ExplanationRepository
import org.koin.core.KoinComponent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

/** A property getter delegate for [ExplanationRepository] */
internal class ExplanationRepositoryInjector(
    component: KoinComponent,
    qualifier: Qualifier?,
    parameters: (() -> DefinitionParameters)?
) : Function0<ExplanationRepository> by { component.getKoin()._scopeRegistry.rootScope.run { get<ExplanationRepository>(qualifier, parameters) } }
