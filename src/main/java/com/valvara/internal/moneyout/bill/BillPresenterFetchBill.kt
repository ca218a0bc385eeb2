/*
 * Fetches settings and the bill concurrently, then fills the view's form, sets up sales tax and
 * shows locked status. It then either restores saved state or starts change tracking. A missing
 * item shows an error whose retry runs fetchBill again. Progress is hidden on every exit,
 * including when other exceptions propagate.
 */
package com.valvara.internal.moneyout.bill

import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.moneyout.R
import com.valvara.internal.throwable.ItemNotFoundException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal suspend fun BillPresenter.runFetchBill(
    scope: CoroutineScope,
    url: String,
    contact: String?
) {
    try {
        val settingsAsync = scope.async { settingsRepository.getSettings() }
        val billAsync = obtainBillAsync(url, settingsAsync, contact)
        billItem = billAsync.await()

        settings = settingsAsync.await()

        // Categories depend on the bill's date, so they load only after the bill arrives.
        categories = categoriesRepository.getCategories(billItem.datedOn)

        view.setIsNewItem(isNewItem = isNewBillItem)
        showBillItem(
            billItem,
            view.form
        )

        salesTaxHandler.setup(
            ViewString.create(R.string.bill_display_name),
            billItem.datedOn
        )
        showLockedStatus(billItem)

        // Saved state wins; existing bills otherwise begin tracking edits from the loaded values.
        if (bundleToRestore != null) {
            restoreBundle()
        } else if (!isNewBillItem) {
            view.form.trackChangesFromNow()
        }
    } catch (exception: ItemNotFoundException) {
        view.showError(ViewString.create(R.string.item_not_found)) { fetchBill(url, contact) }
    } finally {
        safeView { hideProgress() }
    }
}
