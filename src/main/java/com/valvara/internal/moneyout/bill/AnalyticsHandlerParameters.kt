/*
 * Defers packaging a bill presenter view as Koin definition parameters until something invokes
 * this function.
 */
package com.valvara.internal.moneyout.bill

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf

private class AnalyticsHandlerParameters(
        private val view: BillPresenter.View
) : () -> DefinitionParameters {
    override fun invoke(): DefinitionParameters {
        return parametersOf(view)
    }
}
