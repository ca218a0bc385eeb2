package com.valvara.internal.moneyin.invoices.invoice

import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.data.reference.ContactReference
import com.valvara.internal.moneyin.R
import com.valvara.internal.throwable.ItemNotFoundException
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

internal suspend fun InvoicePresenter.fetchInvoice(
    contactUrl: String?,
    url: String,
    fromEstimate: Boolean
) {
    coroutineScope {
        try {
            // A contact URL given as the text "null" means there is no contact
            contactReference = if (contactUrl != null && contactUrl != "null") ContactReference(contactUrl) else null

            val categoriesRequest = async { categoriesAsync() }
            val settingsRequest = async { settingsAsync() }
            // Settings are awaited first because the stock and price list access flag comes from
            // them, while categories keep loading in parallel.
            settings = settingsRequest.await()

            val priceListRequests = if (settings.currentUser.canAccessStockAndPriceList) {
                Pair(
                    async { priceListItemsAsync() },
                    async { stockItemsAsync() }
                )
            } else {
                // Without access, both lists are set to empty.
                Pair(null, null)
            }

            // The contact and project requests below depend on this invoice, so it must arrive
            // before they start.
            invoice = obtainInvoiceItemAsync(url, contactReference).await()
            val contactRequest = invoice.contact?.let { async { contactAsync(it) } }
            val projectRequest = invoice.project?.let { async { projectAsync(it) } }

            setCategories(categoriesRequest.await())
            setContact(contactRequest?.await())
            setProject(projectRequest?.await())
            setPriceListItems(priceListRequests.first?.await()?.listData ?: emptyList())
            setStockItems(priceListRequests.second?.await()?.listData ?: emptyList())
            view.form.findFieldById(R.id.invoice_form_select_contact)?.setValue(contact)
            showInvoice(invoice, fromEstimate)
            salesTaxHandler.setup(getDisplayName(invoice.type), invoice.datedOn)
            view.showOptionsMenu(optionsMenuForInvoiceStatus(invoice))
            bundleToRestore?.let { restoreBundle() }
            // Called after the form is filled and any saved bundle is restored, so those values
            // are not tracked as changes.
            view.form.trackChangesFromNow()
            view.onFormReady()
        } catch (caught: ItemNotFoundException) {
            view.showError(ViewString.create(R.string.item_not_found), { itemNotFoundAction() })
        } finally {
            // Runs after success, item-not-found, or any other exception.
            safeView { view -> view.resetView() }
        }
    }
}
