/*
 * Binds one Contact and reports its country field through Kotlin's property-reference interface,
 * returning the Country enum value or null along with reflection metadata.
 */
package com.valvara.internal.navdrawer.contacts.contact

import com.valvara.internal.enums.Country
import com.valvara.internal.libnetwork.model.api.common.Contact
import kotlin.jvm.internal.PropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

private class CountryReference (contact: Contact): PropertyReference0(contact) {
    override fun get(): Country? {
        return (receiver as Contact).country
    }

    override val name: String get() {
        return "country"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(Contact::class.java)
    }

    /**
     * For object return types a JVM descriptor holds the full slash-separated class name, so this
     * string must change if Country moves to another package.
     */
    override fun getSignature(): String {
        return "getCountry()Lcom/valvara/internal/enums/Country;"
    }
}
