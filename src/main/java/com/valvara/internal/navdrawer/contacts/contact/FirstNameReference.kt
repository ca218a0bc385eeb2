/*
 * Exposes a Contact's firstName as a bound PropertyReference0, so the receiver is fixed at
 * construction and get() needs no arguments to return the current name.
 */
package com.valvara.internal.navdrawer.contacts.contact

import com.valvara.internal.libnetwork.model.api.common.Contact
import kotlin.jvm.internal.PropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

private class FirstNameReference (contact: Contact): PropertyReference0(contact) {
    /**
     * The receiver is the Contact passed to the constructor, so this cast holds for every instance
     * built here.
     */
    override fun get(): String? {
        return (receiver as Contact).firstName
    }

    override val name: String get() {
        return "firstName"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(Contact::class.java)
    }

    override fun getSignature(): String {
        return "getFirstName()Ljava/lang/String;"
    }
}
