/*
 * Wraps the presenter's view in Koin definition parameters, so a definition can take the view as
 * its single injected argument.
 */
package com.valvara.internal.moneyin.create

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf

private class ViewParametersProvider(private val view: NewInvoiceablePresenter.View) : () -> DefinitionParameters {
    override fun invoke(): DefinitionParameters {
        return parametersOf(view)
    }
}
