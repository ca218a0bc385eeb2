package com.valvara.internal.featurebanking.newtransaction

import org.koin.core.parameter.parametersOf

/** Parameters for the builder: the view's form. */
internal class BuilderParameters(private val view: NewTransactionPresenter.View) : () -> org.koin.core.parameter.DefinitionParameters by {
    /**
     * Passes only view.form, read afresh each time Koin asks.
     */
    parametersOf(view.form)
}
