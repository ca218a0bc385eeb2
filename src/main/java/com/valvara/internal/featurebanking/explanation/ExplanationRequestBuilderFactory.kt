/*
 * Builds a fresh ExplanationRequestBuilder from the view's current form on each call.
 */
package com.valvara.internal.featurebanking.explanation

import com.valvara.internal.featurebanking.explanation.form.ExplanationRequestBuilder

internal class ExplanationRequestBuilderFactory(
    private val view: ExplanationPresenter.View
) : Function0<ExplanationRequestBuilder> {

    override fun invoke(): ExplanationRequestBuilder {
        // The form is read at call time, not at construction.
        return ExplanationRequestBuilder(view.form)
    }
}
