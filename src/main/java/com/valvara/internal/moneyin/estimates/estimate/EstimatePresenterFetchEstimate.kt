package com.valvara.internal.moneyin.estimates.estimate

import kotlinx.coroutines.supervisorScope

private suspend fun EstimatePresenter.fetchEstimate(
	contactUrl: String,
	url: String?,
) {
	// A failing child does not cancel its siblings; this suspends until every child finishes.
	supervisorScope(
		block = fetchEstimateBlock(
			contactUrl = contactUrl,
			url = url,
		)
	)
}
