/*
 * Loads what a new invoiceable screen needs: shows progress, sets the timeslip date, fetches
 * active contacts, settings and an optional contact in parallel, then passes them to
 * configureView. Any error shows a generic message, and progress is hidden either way.
 */
package com.valvara.internal.moneyin.create

import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.data.repos.ContactsRepositoryImpl
import com.valvara.internal.moneyin.R
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal suspend fun CoroutineScope.loadDataCoroutine(
    presenter: NewInvoiceablePresenter,
    date: Long,
    contactUrl: String
) {
    try {
        presenter.view.showProgress(ViewString.create(R.string.loading_contacts))

        if (presenter.view.invoiceableType == InvoiceableType.TIMESLIP) {
            // A date of 0 means none was passed, so today from the timestamp provider is used; any
            // other value is taken as epoch milliseconds.
            presenter.timeslipDate = when (date) {
                0L -> presenter.timestampProvider.today.time
                else -> Date(date)
            }
        }

        val contactsDeferred = async {
            presenter.contactsRepository.getContacts(ContactsRepositoryImpl.ContactRequestType.ALL_ACTIVE_CONTACTS)
        }
        val settingsDeferred = async { presenter.settingsRepository.getSettings() }
        // "no_contact" means there is no contact to preload
        val contactDeferred = if (contactUrl != "no_contact") async {
            presenter.contactRepository.getContact(contactUrl)
        } else null

        // The fetches run concurrently; awaiting rethrows a failed fetch's exception into the
        // catch below.
        val contacts = contactsDeferred.await().listData
        presenter.settings = settingsDeferred.await()
        presenter.contact = contactDeferred?.await()
        presenter.configureView(presenter.contact, contacts)
    } catch (t: Throwable) {
        presenter.safeView { showError(ViewString.create(R.string.unable_to_process)) }
    } finally {
        presenter.safeView { presenter.view.hideProgress() }
    }
}
