/*
 * View action that rebuilds the options menu from the presenter's current estimate status at
 * invoke time, then hides progress.
 */
package com.valvara.internal.moneyin.estimates.estimate

internal class SendEstimateShowOptions(private val presenter: EstimatePresenter) :
    (EstimatePresenter.View) -> Unit {
    override fun invoke(safeView: EstimatePresenter.View) {
        safeView.showOptionsMenu(presenter.estimate.optionsMenuForEstimateStatus())
        safeView.hideProgress()
    }
}
