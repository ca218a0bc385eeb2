/*
 * Reads usesContactInvoiceSequence from the captured contact on each call, always as a non-null
 * Boolean.
 */
package com.valvara.internal.navdrawer.contacts.contact

import com.valvara.internal.libnetwork.model.api.common.Contact

internal class ContactPresenterShowContactUsesContactInvoiceSequence(private val contact: Contact) : () -> Boolean {
    override fun invoke(): Boolean {
        return contact.usesContactInvoiceSequence
    }
}
