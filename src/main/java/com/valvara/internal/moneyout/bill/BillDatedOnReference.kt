/*
 * Bound reference to the datedOn date of a given Bill, where each read goes straight to that Bill
 * and the metadata methods describe Bill.datedOn for reflection.
 */
package com.valvara.internal.moneyout.bill

import com.valvara.internal.libnetwork.model.api.data.Bill
import kotlin.jvm.internal.PropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal final class BillDatedOnReference(bill: Bill) : PropertyReference0(bill) {
    override fun get(): Any? {
        // Returns whatever the bound Bill's getter returns at call time.
        return (receiver as Bill).datedOn
    }
    
    override val name: String get() {
        return "datedOn"
    }
    
    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(Bill::class.java)
    }
    
    override fun getSignature(): String {
        // No-argument getter returning java.util.Date.
        return "getDatedOn()Ljava/util/Date;"
    }
}
