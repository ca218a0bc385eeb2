/*
 * Callback that hides progress on whichever presenter view it receives.
 */
package com.valvara.internal.featurebanking.explanation

private class ExplanationPresenterDeleteHideProgress : (ExplanationPresenter.View) -> Unit {
  override fun invoke(view: ExplanationPresenter.View) {
    view.hideProgress()
  }
}
