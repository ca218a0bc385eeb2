/*
 * Bound reference to manualSalesTaxAmount on a particular Bill. get() reads the Amount from that
 * Bill, while name, owner and signature let reflection treat it as Bill.manualSalesTaxAmount.
 */
package com.valvara.internal.moneyout.bill

import com.valvara.internal.libnetwork.model.api.data.Bill
import kotlin.jvm.internal.PropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal final class BillManualSalesTaxAmountReference(bill: Bill) : PropertyReference0(bill) {
    override fun get(): Any? {
        // The receiver is always the constructor's Bill, so the cast holds.
        return (receiver as Bill).manualSalesTaxAmount
    }
    
    override val name: String get() {
        return "manualSalesTaxAmount"
    }
    
    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(Bill::class.java)
    }
    
    override fun getSignature(): String {
        // Descriptor of the no-argument getter returning Amount.
        return "getManualSalesTaxAmount()Lcom/valvara/internal/model/common/Amount;"
    }
}
