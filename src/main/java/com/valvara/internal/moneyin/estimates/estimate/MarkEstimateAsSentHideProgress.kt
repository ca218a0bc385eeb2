/*
 * Stateless view action that hides the progress indicator when run against a view.
 */
package com.valvara.internal.moneyin.estimates.estimate

private object MarkEstimateAsSentHideProgress: (EstimatePresenter.View) -> Unit {
    override fun invoke(safeView: EstimatePresenter.View) {
        safeView.hideProgress()
    }
}
