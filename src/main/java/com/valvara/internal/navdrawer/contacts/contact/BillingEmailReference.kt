/*
 * Wraps a single Contact so its billingEmail can be read through the PropertyReference0 API, which
 * pairs get() with metadata describing the property.
 */
package com.valvara.internal.navdrawer.contacts.contact

import com.valvara.internal.libnetwork.model.api.common.Contact
import kotlin.jvm.internal.PropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

private class BillingEmailReference (contact: Contact): PropertyReference0(contact) {
    override fun get(): String? {
        return (receiver as Contact).billingEmail
    }

    override val name: String get() {
        return "billingEmail"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(Contact::class.java)
    }

    /**
     * This is the JVM descriptor of a getter that takes no arguments and returns java.lang.String,
     * and it has to match the real accessor on Contact.
     */
    override fun getSignature(): String {
        return "getBillingEmail()Ljava/lang/String;"
    }
}
