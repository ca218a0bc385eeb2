/*
 * Bound reference to the reference string of one Bill, so the property can be passed as a
 * KProperty0 and read later.
 */
package com.valvara.internal.moneyout.bill

import com.valvara.internal.libnetwork.model.api.data.Bill
import kotlin.jvm.internal.PropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal final class BillReferenceReference(bill: Bill) : PropertyReference0(bill) {
    override fun get(): Any? {
        // Reads the String from the bound Bill on each call, with no caching.
        return (receiver as Bill).reference
    }
    
    override val name: String get() {
        return "reference"
    }
    
    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(Bill::class.java)
    }
    
    override fun getSignature(): String {
        // Getter descriptor returning String.
        return "getReference()Ljava/lang/String;"
    }
}
