/*
 * Supplies the server field names for an expense's manual sales tax amount and sales tax value,
 * which SalesTaxHandler uses as its Owner when reporting field errors.
 */
package com.valvara.internal.moneyout.expense

import com.valvara.internal.annotation.getServerFieldName
import com.valvara.internal.libnetwork.model.api.data.Expense
import com.valvara.internal.salestax.SalesTaxHandler

internal class ExpenseSalesTaxOwner internal constructor() : SalesTaxHandler.Owner {
    override val manualSalesTaxFieldErrorName: String
        get() = Expense::manualSalesTaxAmount.getServerFieldName()


    override val salesTaxValueFieldErrorName: String
        get() = Expense::salesTaxValue.getServerFieldName()

}
