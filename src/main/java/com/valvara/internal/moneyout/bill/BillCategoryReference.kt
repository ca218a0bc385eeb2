/*
 * Wraps one Bill's category as a bound zero-argument property reference, whose name, owner and
 * signature all describe Bill.category.
 */
package com.valvara.internal.moneyout.bill

import com.valvara.internal.libnetwork.model.api.data.Bill
import kotlin.jvm.internal.PropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal final class BillCategoryReference(bill: Bill) : PropertyReference0(bill) {
    override fun get(): Any? {
        // The cast cannot fail, since the constructor accepts only a Bill as receiver.
        return (receiver as Bill).category
    }
    
    override val name: String get() {
        return "category"
    }
    
    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(Bill::class.java)
    }
    
    /**
     * Getter descriptor taking no arguments and returning CategoryReference.
     */
    override fun getSignature(): String {
        return "getCategory()Lcom/valvara/internal/libnetwork/data/reference/CategoryReference;"
    }
}
