/*
 * Fetches an estimate from the presenter's repository and records its contact on the presenter
 * before returning it.
 */
package com.valvara.internal.moneyin.estimates.estimate

import com.valvara.internal.libnetwork.model.api.network.response.ContactNetworkResponse

internal class ObtainEstimateItemAsyncInnerBlock(private val presenter: EstimatePresenter) {

    suspend fun load(url: String) =
        presenter.estimateRepository.getEstimate(url).also {
            // A null contact reference sets presenter.contact to null.
            presenter.contact = it.contact?.getReferenceValue(ContactNetworkResponse::class.java)
        }
}
