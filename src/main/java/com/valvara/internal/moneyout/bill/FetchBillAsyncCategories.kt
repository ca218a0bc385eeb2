/*
 * Suspending block, run with a coroutine scope receiver, that returns the presenter's categories
 * as an untyped result.
 */
package com.valvara.internal.moneyout.bill

import kotlinx.coroutines.CoroutineScope

/**
 * Fetch categories concurrently
 */
private class FetchBillAsyncCategories(private val presenter: BillPresenter): suspend CoroutineScope.() -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        return presenter.categoriesRepository.getCategories()
    }
}
