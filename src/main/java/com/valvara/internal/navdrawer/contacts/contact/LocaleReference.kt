/*
 * Exposes a Contact's locale setting as a bound property reference, so callers can read the
 * Language value, which may be null, and inspect the property's name, owner and getter signature.
 */
package com.valvara.internal.navdrawer.contacts.contact

import com.valvara.internal.enums.Language
import com.valvara.internal.libnetwork.model.api.common.Contact
import kotlin.jvm.internal.PropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

private class LocaleReference (contact: Contact): PropertyReference0(contact) {
    override fun get(): Language? {
        return (receiver as Contact).locale
    }

    /**
     * Reflection callers see the property name locale, even though the value's type is Language.
     */
    override val name: String get() {
        return "locale"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(Contact::class.java)
    }

    override fun getSignature(): String {
        return "getLocale()Lcom/valvara/internal/enums/Language;"
    }
}
