/*
 * Returns the captured contact's chargeSalesTax each time it is invoked; a null value passes
 * straight through to the caller.
 */
package com.valvara.internal.navdrawer.contacts.contact

import com.valvara.internal.enums.VATChargeType
import com.valvara.internal.libnetwork.model.api.common.Contact

internal class ContactPresenterShowContactChargeSalesTax(private val contact: Contact) : () -> VATChargeType? {
    override fun invoke(): VATChargeType? {
        return contact.chargeSalesTax
    }
}
