/*
 * Loads the contact screen by treating the url "new_contact" as a request for a blank contact and
 * any other url as a contact to fetch. Sales taxes and settings load concurrently in the given
 * scope, and the contact is then shown with both. The FAB menu items and query provider are set
 * only for existing contacts. An ItemNotFoundException shows an error that closes the view, and
 * the finally block asks safeView to hide progress on success and on any exception, while other
 * exceptions still propagate.
 */
package com.valvara.internal.navdrawer.contacts.contact

import com.valvara.internal.analytics.Event
import com.valvara.internal.fab.FABHost
import com.valvara.internal.fab.ScreenType
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.model.api.common.Contact
import com.valvara.internal.navdrawer.R
import com.valvara.internal.throwable.ItemNotFoundException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal suspend fun ContactPresenter.fetchContact(scope: CoroutineScope, url: String) {
    try {
        val fabHost = view as? FABHost
        // isNewContact is a presenter field, so it stays set after this method returns.
        isNewContact = url == "new_contact"
        if (isNewContact) {
            analytics.logEvent(Event(Event.CategoryType.CONTACTS, "new", view.analyticsContext))
        }

        // Both loaders start before either is awaited, so awaiting settings first does not
        // serialize them; a loader failure is rethrown at its await.
        val salesTaxDeferred = scope.async { SalesTaxesLoader(this@fetchContact)() }
        val settingsDeferred = scope.async { SettingsLoader(this@fetchContact)() }

        val settings = settingsDeferred.await()
        val salesTaxModels = salesTaxDeferred.await()
        // The contact field is assigned before ContactQueryProvider receives this presenter.
        contact = if (isNewContact) {
            Contact.createDefault(settings.currentCompany)
        } else {
            contactRepository.getContact(url, true)
        }
        showContact(contact, settings.currentCompany, salesTaxModels)

        fabHost?.apply {
            if (isNewContact) {
                // A new contact gets an empty menu rather than the current user's items.
                showFabMenu(emptyList())
            } else {
                val fabMenuItems = fabMenuBuilder.createFABMenu(settings.currentUser, ScreenType.CONTACT)
                showFabMenu(fabMenuItems)
                paramsProvider = ContactQueryProvider(this@fetchContact, settings)
                // Runs only after showContact, so tracking begins from the displayed values.
                view.form.trackChangesFromNow()
            }
        }
    } catch (exception: ItemNotFoundException) {
        // Only ItemNotFoundException is handled here; the error's action closes the view.
        view.showError(ViewString.create(R.string.item_not_found), CloseViewAction(this))
    } finally {
        safeView { hideProgress() }
    }
}
