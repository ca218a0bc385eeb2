/*
 * Exposes one Contact's address3 value as a bound, zero-argument Kotlin property reference, so
 * reflection-based callers can read it and also learn the property's name, owning class and getter
 * signature.
 */
package com.valvara.internal.navdrawer.contacts.contact

import com.valvara.internal.libnetwork.model.api.common.Contact
import kotlin.jvm.internal.PropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

private class Address3Reference (contact: Contact): PropertyReference0(contact) {
    /**
     * Reads address3 from the wrapped Contact on every call rather than caching it, and passes a
     * null through unchanged.
     */
    override fun get(): String? {
        return (receiver as Contact).address3
    }

    override val name: String get() {
        return "address3"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(Contact::class.java)
    }

    override fun getSignature(): String {
        return "getAddress3()Ljava/lang/String;"
    }
}
