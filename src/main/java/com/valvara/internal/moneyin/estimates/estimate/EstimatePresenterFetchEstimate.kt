/*
 * Runs the estimate fetch inside a supervisor scope, so a failing child coroutine does not cancel
 * its siblings or this scope.
 */
package com.valvara.internal.moneyin.estimates.estimate

import kotlinx.coroutines.supervisorScope

internal suspend fun EstimatePresenter.fetchEstimateAction(
	contactUrl: String?,
	url: String,
) {
	supervisorScope {
		fetchEstimateBody(
			scope = this,
			contactUrl = contactUrl,
			estimateURL = url,
		)
	}
}
