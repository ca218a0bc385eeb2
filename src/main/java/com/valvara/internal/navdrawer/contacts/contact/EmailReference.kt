/*
 * Presents a Contact's email as a zero-argument property reference, so code that works with
 * KProperty objects can read the address and inspect its declaration details.
 */
package com.valvara.internal.navdrawer.contacts.contact

import com.valvara.internal.libnetwork.model.api.common.Contact
import kotlin.jvm.internal.PropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

private class EmailReference (contact: Contact): PropertyReference0(contact) {
    override fun get(): String? {
        return (receiver as Contact).email
    }

    override val name: String get() {
        return "email"
    }

    /**
     * The owner is the Contact class, not this wrapper, so reflection reports email as a member of
     * Contact.
     */
    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(Contact::class.java)
    }

    override fun getSignature(): String {
        return "getEmail()Ljava/lang/String;"
    }
}
