/*
 * Returns the captured contact's status, typed non-null, unlike the nullable name and address
 * suppliers in this package.
 */
package com.valvara.internal.navdrawer.contacts.contact

import com.valvara.internal.enums.ContactStatus
import com.valvara.internal.libnetwork.model.api.common.Contact

internal class ContactPresenterShowContactStatus(private val contact: Contact) : () -> ContactStatus {
    override fun invoke(): ContactStatus {
        return contact.status
    }
}
