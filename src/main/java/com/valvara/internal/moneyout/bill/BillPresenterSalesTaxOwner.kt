/*
 * Supplies SalesTaxHandler.Owner with the server field names of a bill's manual sales tax amount
 * and sales tax value.
 */
package com.valvara.internal.moneyout.bill

import com.valvara.internal.annotation.getServerFieldName
import com.valvara.internal.libnetwork.model.api.data.Bill
import com.valvara.internal.salestax.SalesTaxHandler

class BillPresenterSalesTaxOwner : SalesTaxHandler.Owner {
    /**
     * Computed from the property reference on each access, not stored.
     */
    override val manualSalesTaxFieldErrorName get() = (Bill::manualSalesTaxAmount).getServerFieldName()
    override val salesTaxValueFieldErrorName get() = (Bill::salesTaxValue).getServerFieldName()
}
