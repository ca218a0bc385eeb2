package com.valvara.internal.featurebanking.newtransaction

import org.koin.core.parameter.parametersOf

/** Parameters for the analytics handler: the view itself. */
internal class AnalyticsHandlerParameters(private val view: NewTransactionPresenter.View) : () -> org.koin.core.parameter.DefinitionParameters by {
    /**
     * Supplies the view as the definition's first and only parameter.
     */
    parametersOf(view)
}
