/*
 * Hides the presenter view's progress indicator when applied to that view.
 */
package com.valvara.internal.featurebanking.explanation

internal class ExplanationPresenterDateHideProgress : (ExplanationPresenter.View) -> Unit {
  override fun invoke(view: ExplanationPresenter.View) {
    view.hideProgress()
  }
}
