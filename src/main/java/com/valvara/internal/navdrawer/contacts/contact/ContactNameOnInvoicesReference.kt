/*
 * Exposes a Contact's contactNameOnInvoices flag as a bound property reference, giving reflection
 * the flag's current value plus its name, owner class and getter descriptor.
 */
package com.valvara.internal.navdrawer.contacts.contact

import com.valvara.internal.libnetwork.model.api.common.Contact
import kotlin.jvm.internal.PropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

private class ContactNameOnInvoicesReference (contact: Contact): PropertyReference0(contact) {
    override fun get(): Boolean {
        return (receiver as Contact).contactNameOnInvoices
    }

    override val name: String get() {
        return "contactNameOnInvoices"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(Contact::class.java)
    }

    /**
     * This reference yields a non-null Boolean, unlike the String-valued ones, so its descriptor
     * ends in Z, the JVM code for a primitive boolean.
     */
    override fun getSignature(): String {
        return "getContactNameOnInvoices()Z"
    }
}
