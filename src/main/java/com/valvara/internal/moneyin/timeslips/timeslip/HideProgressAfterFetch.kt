/*
 * Hides the view's progress indicator once a fetch has finished.
 */
package com.valvara.internal.moneyin.timeslips.timeslip

internal object HideProgressAfterFetch : (TimeslipPresenter.View) -> Unit {
  override fun invoke(view: TimeslipPresenter.View) {
    view.hideProgress()
  }
}
