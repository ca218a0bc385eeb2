/*
 * Defers building Koin DefinitionParameters holding only the given presenter view, making a fresh
 * set on each invoke.
 */
package com.valvara.internal.moneyout.expense

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf

internal class AnalyticsHandlerParameters(
    private val view: ExpensePresenter.View
) : Function0<DefinitionParameters> {
    override fun invoke(): DefinitionParameters {
       return parametersOf(view)
    }
}
