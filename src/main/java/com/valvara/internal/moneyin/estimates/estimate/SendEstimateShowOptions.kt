package com.valvara.internal.moneyin.estimates.estimate

private class SendEstimateShowOptions(private val presenter: EstimatePresenter) :
    (EstimatePresenter.View) -> Unit {
    override fun invoke(safeView: EstimatePresenter.View) {
        // The menu is rebuilt from the current estimate, which the send step may have replaced.
        safeView.showOptionsMenu(optionsMenuForEstimateStatus(presenter.estimate))
        safeView.hideProgress()
    }
}
