/*
 * Reads presenter.contact only when invoked, so the message names whichever contact is current
 * then.
 */
package com.valvara.internal.navdrawer.contacts.contact

internal class ContactPresenterUpdateCacheMessage(private val presenter: ContactPresenter) : () -> String {
    override fun invoke(): String {
        return "Updating cache for ${presenter.contact.displayName}"
    }
}
