/*
 * A stateless callback that hides the given view's progress indicator when invoked.
 */
package com.valvara.internal.moneyin.estimates.estimate

private object MarkEstimateAsDraftHideProgress : (EstimatePresenter.View) -> Unit {

	override fun invoke(view: EstimatePresenter.View) {
		view.hideProgress()
	}
}
