/*
 * Bound reference to the salesTaxValue Amount of a given Bill. get() reads through the Bill, and
 * the metadata methods identify the property for reflection.
 */
package com.valvara.internal.moneyout.bill

import com.valvara.internal.libnetwork.model.api.data.Bill
import kotlin.jvm.internal.PropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal final class BillSalesTaxValueReference(bill: Bill) : PropertyReference0(bill) {
    override fun get(): Any? {
        // Nothing but the Bill is captured at construction, so this returns the current value.
        return (receiver as Bill).salesTaxValue
    }
    
    override val name: String get() {
        return "salesTaxValue"
    }
    
    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(Bill::class.java)
    }
    
    override fun getSignature(): String {
        // Descriptor of the getter: no parameters, returning Amount.
        return "getSalesTaxValue()Lcom/valvara/internal/model/common/Amount;"
    }
}
