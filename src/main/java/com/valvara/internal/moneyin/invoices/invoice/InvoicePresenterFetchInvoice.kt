/*
 * Loads an invoice with the data its form needs, then fills and shows the form. Settings are
 * awaited first because they decide whether price and stock items are fetched. The invoice must
 * arrive before its contact and project can be requested. Every result is stored on the presenter
 * before the view is populated.
 */
package com.valvara.internal.moneyin.invoices.invoice

import com.valvara.internal.libnetwork.model.api.common.Contact
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.data.reference.ContactReference
import com.valvara.internal.libnetwork.model.api.data.CategoriesResponse
import com.valvara.internal.libnetwork.model.api.data.PriceItem
import com.valvara.internal.libnetwork.model.api.data.SettingsResponse
import com.valvara.internal.libnetwork.model.api.data.StockItem
import com.valvara.internal.moneyin.R
import com.valvara.internal.throwable.ItemNotFoundException
import com.valvara.internal.util.PagedListResponse
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

internal suspend fun InvoicePresenter.fetchInvoiceAction(
    contactUrl: String?,
    url: String,
    fromEstimate: Boolean
) {
    // coroutineScope waits for every async child, and a failure in one child cancels its siblings.
    coroutineScope {
        try {
            // A contact URL given as the text "null" means there is no contact
            contactReference = if (contactUrl != null && contactUrl != "null") ContactReference(contactUrl) else null

            val categoriesRequest = async { FetchCategories(this@fetchInvoiceAction)() as CategoriesResponse }
            val settingsRequest = async { FetchSettings(this@fetchInvoiceAction)() as SettingsResponse }
            settings = settingsRequest.await()

            val priceListRequests = if (settings.currentUser.canAccessStockAndPriceList) {
                Pair(
                    async { FetchPriceListItems(this@fetchInvoiceAction)() as PagedListResponse<PriceItem> },
                    async { FetchStockItems(this@fetchInvoiceAction)() as PagedListResponse<StockItem> }
                )
            } else {
                // Without stock and price list access both slots stay null, so the lists below
                // fall back to empty.
                Pair(null, null)
            }

            invoice = obtainInvoiceItemAsync(url, contactReference).await()
            val contactRequest = invoice.contact?.let { async { FetchContact(it)() } }
            val projectRequest = invoice.project?.let { async { FetchProject(it)() } }

            categories = categoriesRequest.await()
            contact = contactRequest?.await()
            project = projectRequest?.await()
            // Either a null deferred or a null response gives an empty list here, never null.
            priceListItems = priceListRequests.first?.await()?.listData ?: emptyList()
            stockItems = priceListRequests.second?.await()?.listData ?: emptyList()
            view.form.findFieldById<Contact>(R.id.invoice_form_select_contact)?.setValue(contact)
            showInvoice(invoice, fromEstimate)
            salesTaxHandler.setup(invoice.type.getDisplayName(), invoice.datedOn)
            view.showOptionsMenu(invoice.optionsMenuForInvoiceStatus())
            // Restoration happens before change tracking starts on the next line.
            bundleToRestore?.let { restoreBundle() }
            view.form.trackChangesFromNow()
            view.onFormReady()
        } catch (caught: ItemNotFoundException) {
            // Only a missing item is handled here, and closing the view is passed in as the error
            // action.
            view.showError(ViewString.create(R.string.item_not_found), { CloseView(this@fetchInvoiceAction)() })
        } finally {
            // Runs on both success and failure, so the progress indicator is hidden either way.
            safeView(HideProgressAction)
        }
    }
}
