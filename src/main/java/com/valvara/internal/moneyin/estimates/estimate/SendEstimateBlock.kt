/*
 * Sends an estimate by email: it shows progress, saves unsaved form edits, logs an analytics event
 * tagged with the action origin, then navigates to the email screen by estimate id.
 */
package com.valvara.internal.moneyin.estimates.estimate

import com.valvara.internal.analytics.ActionOrigin
import com.valvara.internal.analytics.Event
import com.valvara.internal.extension.uriStrToId
import com.valvara.internal.throwable.ServerProcessingException

private class SendEstimateBlock(private val presenter: EstimatePresenter, private val origin: ActionOrigin) {

    suspend fun send() {
        try {
            presenter.view.showProgress()
            if (presenter.view.form.isUnsaved()) {
                presenter.apply {
                    // The estimate is reassigned before navigation and the options refresh, so
                    // both read the saved version.
                    estimate = estimateRepository.updateEstimate(estimate.url, createRequestObject(view.form))
                    onSaveCompleted()
                }
            }
            presenter.analytics.logEvent(Event(Event.CategoryType.ESTIMATES, "new_estimate_email_${origin.value}"))
            presenter.view.navigateToEmailEstimate(presenter.estimate.url.uriStrToId())
        } catch (e: ServerProcessingException) {
            presenter.view.form.displayErrors(e)
        } finally {
            // Runs on success or failure, handing the options refresh and progress hiding to
            // safeView.
            presenter.safeView(SendEstimateShowOptions(presenter))
        }
    }
}
