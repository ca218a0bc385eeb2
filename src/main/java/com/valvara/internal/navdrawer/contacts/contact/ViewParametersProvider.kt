/*
 * Wraps the given view in Koin definition parameters, so a definition resolved with them receives
 * the view as its first parameter.
 */
package com.valvara.internal.navdrawer.contacts.contact

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf

internal class ViewParametersProvider(private val view: ContactPresenter.View) :
    () -> DefinitionParameters {

    override fun invoke(): DefinitionParameters {
        // A new DefinitionParameters is built on every call.
        return parametersOf(view)
    }

}
