/*
 * Binds the currency property of one Bill into a PropertyReference0, so it can be handed to code
 * expecting a zero-argument KProperty and read on demand.
 */
package com.valvara.internal.moneyout.bill

import com.valvara.internal.libnetwork.model.api.data.Bill
import kotlin.jvm.internal.PropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal final class BillCurrencyReference(bill: Bill) : PropertyReference0(bill) {
    override fun get(): Any? {
        return (receiver as Bill).currency
    }
    
    override val name: String get() {
        return "currency"
    }
    
    /**
     * The owner is Bill's KClass, matching where currency is declared.
     */
    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(Bill::class.java)
    }
    
    override fun getSignature(): String {
        // Descriptor: getter with no parameters returning Currency.
        return "getCurrency()Lcom/valvara/internal/model/common/Currency;"
    }
}
