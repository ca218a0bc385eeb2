/*
 * Gives a second bound property reference to a Contact's salesTaxRegistration, supplying its
 * current value and the reflection details of name, owner and getter descriptor.
 */
package com.valvara.internal.navdrawer.contacts.contact

import com.valvara.internal.libnetwork.model.api.common.Contact
import kotlin.jvm.internal.PropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * It uses the same property, name, owner and signature as SalesTaxRegistrationReference1, so the
 * two return identical results for the same Contact.
 */
private class SalesTaxRegistrationReference2 (contact: Contact): PropertyReference0(contact) {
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
