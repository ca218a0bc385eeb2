/*
 * Wraps a presenter view in a callback that packs it into Koin definition parameters each time it
 * is called.
 */
package com.valvara.internal.moneyin.estimates.estimate

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf

private class AnalyticsParameters(
	val view: EstimatePresenter.View,
) : () -> DefinitionParameters {

	override fun invoke(): DefinitionParameters {
		return parametersOf(view)
	}
}
