/*
 * Represents contact on a specific Bill as a bound property reference, letting callers pass the
 * property around and read it later.
 */
package com.valvara.internal.moneyout.bill

import com.valvara.internal.libnetwork.model.api.data.Bill
import kotlin.jvm.internal.PropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal final class BillContactReference(bill: Bill) : PropertyReference0(bill) {
    override fun get(): Any? {
        // The receiver is the Bill given to the constructor, so this cast always succeeds.
        return (receiver as Bill).contact
    }
    
    override val name: String get() {
        return "contact"
    }
    
    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(Bill::class.java)
    }
    
    override fun getSignature(): String {
        // No-argument getter returning ContactReference, in JVM descriptor form.
        return "getContact()Lcom/valvara/internal/libnetwork/data/reference/ContactReference;"
    }
}
