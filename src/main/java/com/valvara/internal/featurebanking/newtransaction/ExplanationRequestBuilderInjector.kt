/*
 * Provides an ExplanationRequestBuilder by resolving it from Koin's root scope on every
 * invocation.
 */
package com.valvara.internal.featurebanking.newtransaction

import com.valvara.internal.featurebanking.explanation.form.ExplanationRequestBuilder
import org.koin.core.KoinComponent

/** A property getter delegate for [ExplanationRequestBuilder] */
internal class ExplanationRequestBuilderInjector(
    component: KoinComponent,
    qualifier: org.koin.core.qualifier.Qualifier?,
    parameters: (() -> org.koin.core.parameter.DefinitionParameters)?
) : Function0<ExplanationRequestBuilder> by {
    /**
     * The lookup goes through the root scope rather than any scope of the calling component, with
     * the qualifier and parameter supplier passed unchanged.
     */
    component.getKoin()._scopeRegistry.rootScope.run {
        get<ExplanationRequestBuilder>(
            qualifier,
            parameters
        )
    }
}
