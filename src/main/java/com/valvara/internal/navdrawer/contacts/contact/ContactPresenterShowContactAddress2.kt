/*
 * Reads address2 from the contact captured at construction on each call; may return null.
 */
package com.valvara.internal.navdrawer.contacts.contact

import com.valvara.internal.libnetwork.model.api.common.Contact

internal class ContactPresenterShowContactAddress2(private val contact: Contact) : () -> String? {
    override fun invoke(): String? {
        return contact.address2
    }
}
