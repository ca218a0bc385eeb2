/*
 * Binds the recurringEndDate of a single Bill as a PropertyReference0. Each read goes through the
 * Bill, and the overrides describe Bill.recurringEndDate for reflection and equality.
 */
package com.valvara.internal.moneyout.bill

import com.valvara.internal.libnetwork.model.api.data.Bill
import kotlin.jvm.internal.PropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal final class BillRecurringEndDateReference(bill: Bill) : PropertyReference0(bill) {
    override fun get(): Any? {
        // The cast holds because the constructor only accepts a Bill.
        return (receiver as Bill).recurringEndDate
    }
    
    override val name: String get() {
        return "recurringEndDate"
    }
    
    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(Bill::class.java)
    }
    
    override fun getSignature(): String {
        // No-argument getter whose result type is DateWrapper.
        return "getRecurringEndDate()Lcom/valvara/internal/model/common/DateWrapper;"
    }
}
