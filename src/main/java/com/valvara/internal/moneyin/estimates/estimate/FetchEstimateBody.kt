/*
 * Loads the estimate form's data in parallel, fills the presenter's fields, and shows the
 * estimate. Categories and settings load concurrently, and settings is awaited first because it
 * decides whether price list and stock items are requested. The form is then populated, sales tax
 * is set up, any saved bundle is restored, and change tracking starts. A missing item shows an
 * error whose action closes the view.
 */
package com.valvara.internal.moneyin.estimates.estimate

import com.valvara.internal.libnetwork.model.api.common.Contact
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.data.reference.ContactReference
import com.valvara.internal.moneyin.R
import com.valvara.internal.throwable.ItemNotFoundException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal suspend fun EstimatePresenter.fetchEstimateBody(scope: CoroutineScope, contactUrl: String?, estimateURL: String) {
    try {
        // The literal string "null" is treated like an absent URL.
        contactReference = if (contactUrl == "null" || contactUrl == null) {
            null
        } else {
            ContactReference(contactUrl)
        }

        val categoriesAsync = scope.async { categoriesRepository.getCategories() }
        val apiSettingsAsync = scope.async { settingsRepository.getSettings() }
        // Settings must arrive before branching, since the user's permission decides whether two
        // more requests start.
        settings = apiSettingsAsync.await()

        // Price list and stock items are only fetched for users allowed to see them
        val (priceListItemsAsync, stockItemsAsync) = if (settings.currentUser.canAccessStockAndPriceList) {
            scope.async { priceListItemsRepository.getPriceListItems() } to
                scope.async { stockItemRepository.getStockItems() }
        } else {
            null to null
        }

        val estimateItemAsync = obtainEstimateItemAsync(estimateURL, contactReference)

        estimate = estimateItemAsync.await()
        categories = categoriesAsync.await()
        // Skipped requests leave these fields as empty lists.
        priceListItems = priceListItemsAsync?.await()?.listData ?: listOf()
        stockItems = stockItemsAsync?.await()?.listData ?: listOf()
        view.form.findFieldById<Contact>(R.id.estimate_form_select_contact)?.setValue(contact)

        showEstimate(estimate)

        salesTaxHandler.setup(ViewString.create(R.string.estimate_display_name), estimate.datedOn)

        bundleToRestore?.run { restoreBundle() }

        // Tracking starts after showing and restoring, so those updates are not counted as
        // changes.
        view.form.trackChangesFromNow()

        debug { "Summary of fetched data" }
        view.onFormReady()
    } catch (exe: ItemNotFoundException) {
        view.showError(ViewString.create(R.string.item_not_found)) { view.close() }
    } finally {
        // Runs on success and on any exception, including ones that propagate past this function.
        safeView(FetchEstimateHideProgress)
    }
}
