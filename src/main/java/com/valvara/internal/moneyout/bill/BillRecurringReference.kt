/*
 * Wraps the recurring setting of one Bill in a bound property reference that reads it on demand
 * and reports itself as Bill.recurring.
 */
package com.valvara.internal.moneyout.bill

import com.valvara.internal.libnetwork.model.api.data.Bill
import kotlin.jvm.internal.PropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal final class BillRecurringReference(bill: Bill) : PropertyReference0(bill) {
    override fun get(): Any? {
        // The value comes from the Bill at the moment get() is called.
        return (receiver as Bill).recurring
    }
    
    override val name: String get() {
        return "recurring"
    }
    
    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(Bill::class.java)
    }
    
    override fun getSignature(): String {
        // Descriptor of a parameterless getter returning Recurrence.
        return "getRecurring()Lcom/valvara/internal/enums/Recurrence;"
    }
}
