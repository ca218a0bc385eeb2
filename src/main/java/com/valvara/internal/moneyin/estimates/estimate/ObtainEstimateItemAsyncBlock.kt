/*
 * Loads an estimate by URL in a coroutine started in the caller's scope; the inner loader also
 * stores the estimate's contact on the presenter.
 */
package com.valvara.internal.moneyin.estimates.estimate

import com.valvara.internal.libnetwork.model.api.data.Estimate

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

internal class ObtainEstimateItemAsyncBlock(private val presenter: EstimatePresenter, private val url: String):
    (CoroutineScope) -> Deferred<Estimate> {
    /**
     * Any exception from load is rethrown when the Deferred is awaited.
     */
    override fun invoke(scope: CoroutineScope) = scope.async {
        ObtainEstimateItemAsyncInnerBlock(presenter).load(url)
    }
}
