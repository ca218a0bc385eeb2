/*
 * Supplies Koin definition parameters lazily: each call packs the captured presenter view as the
 * sole parameter.
 */
package com.valvara.internal.featurebanking.explanation

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf

internal class AnalyticsHandlerParameters(
    private val view: ExplanationPresenter.View
) : Function0<DefinitionParameters> {

    override fun invoke(): DefinitionParameters = parametersOf(view)
}
