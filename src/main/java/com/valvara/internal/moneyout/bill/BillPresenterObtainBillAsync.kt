/*
 * Loads the bill for any url other than "new_bill"; otherwise it builds a default bill from
 * settings with an optional contact. Either way, isNewBillItem records which case applied.
 */
package com.valvara.internal.moneyout.bill

import com.valvara.internal.libnetwork.data.reference.ContactReference
import com.valvara.internal.libnetwork.model.api.data.Bill
import com.valvara.internal.libnetwork.model.api.data.SettingsResponse
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

internal suspend fun BillPresenter.obtainBillAsync(
    url: String,
    settingsAsync: Deferred<SettingsResponse>,
    contact: String?
): Deferred<Bill> = coroutineScope {
    async {
        if (url != "new_bill") {
            isNewBillItem = false
            return@async billRepository.getBill(url)
        }
        isNewBillItem = true
        val settings = settingsAsync.await()
        val bill = Bill.createDefault(settings)
        bill.copy(
            contact = if (contact != null && contact != "null") {
                ContactReference(contact)
            } else {
                null
            }
        )
    }
}
