/*
 * Stateless function object that tells the view it is given to hide its progress indicator.
 */
package com.valvara.internal.featurebanking.explanation

internal object HideProgressAction : (ExplanationPresenter.View) -> Unit {

    override fun invoke(view: ExplanationPresenter.View) {
        view.hideProgress()
    }
}
