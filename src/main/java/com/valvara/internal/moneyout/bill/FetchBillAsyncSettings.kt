/*
 * Suspending block with a coroutine scope receiver that returns the presenter's settings as an
 * untyped result.
 */
package com.valvara.internal.moneyout.bill

import kotlinx.coroutines.CoroutineScope

/**
 * Fetch settings concurrently.
 */
private class FetchBillAsyncSettings(private val presenter: BillPresenter): suspend CoroutineScope.() -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        return presenter.settingsRepository.getSettings()
    }
}
