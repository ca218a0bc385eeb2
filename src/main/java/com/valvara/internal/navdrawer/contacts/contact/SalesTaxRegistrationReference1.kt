/*
 * Wraps a Contact so its salesTaxRegistration string can be read and described through Kotlin's
 * property-reference API, with the receiver bound once at construction.
 */
package com.valvara.internal.navdrawer.contacts.contact

import com.valvara.internal.libnetwork.model.api.common.Contact
import kotlin.jvm.internal.PropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

private class SalesTaxRegistrationReference1 (contact: Contact): PropertyReference0(contact) {
    /**
     * The value may be null, which reflects the nullable String type declared in the getter
     * descriptor below.
     */
    override fun get(): String? {
        return (receiver as Contact).salesTaxRegistration
    }

    override val name: String get() {
        return "salesTaxRegistration"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(Contact::class.java)
    }

    override fun getSignature(): String {
        return "getSalesTaxRegistration()Ljava/lang/String;"
    }
}
