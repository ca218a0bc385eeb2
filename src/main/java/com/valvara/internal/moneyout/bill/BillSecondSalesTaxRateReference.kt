/*
 * Wraps secondSalesTaxRate of one Bill as a bound property reference, so code needing a KProperty0
 * can read the second rate on demand and identify it by name and owner.
 */
package com.valvara.internal.moneyout.bill

import com.valvara.internal.libnetwork.model.api.data.Bill
import kotlin.jvm.internal.PropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal final class BillSecondSalesTaxRateReference(bill: Bill) : PropertyReference0(bill) {
    override fun get(): Any? {
        // Reads the TaxRate from the bound Bill at call time.
        return (receiver as Bill).secondSalesTaxRate
    }
    
    override val name: String get() {
        return "secondSalesTaxRate"
    }
    
    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(Bill::class.java)
    }
    
    override fun getSignature(): String {
        // JVM descriptor of the getter, returning TaxRate.
        return "getSecondSalesTaxRate()Lcom/valvara/internal/libnetwork/model/api/common/TaxRate;"
    }
}
