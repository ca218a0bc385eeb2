package com.valvara.internal.featurebanking.newtransaction

import com.valvara.internal.featurebanking.explanation.form.ExplanationFormatter
import org.koin.core.KoinComponent

/** A property getter delegate for [ExplanationFormatter] */
internal class ExplanationFormatterInjector(
    component: KoinComponent,
    qualifier: org.koin.core.qualifier.Qualifier?,
    parameters: (() -> org.koin.core.parameter.DefinitionParameters)?
) : Function0<ExplanationFormatter> by { component.getKoin()._scopeRegistry.rootScope.run { get<ExplanationFormatter>(qualifier, parameters) } }
