/*
 * Declares a contract for objects that set up a form's sales tax fields from a date, a list of
 * SalesTax and a form type name in a suspending call, accept a callback taking a nullable
 * DateWrapper, and expose the resulting tax state as read-only properties.
 */
package com.valvara.internal.salestax

import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.model.api.common.SalesTax
import com.valvara.internal.libnetwork.model.api.common.TaxRate
import com.valvara.internal.model.common.Currency
import com.valvara.internal.model.common.DateWrapper
import java.util.Date

interface SalesTaxFormatter {
    fun setFieldListeners(onFieldChangedListener: (date: DateWrapper?) -> Unit)
    suspend fun configureSalesTaxFields(
        date: Date,
        salesTaxes: List<SalesTax>,
        formTypeName: ViewString
    )

    val isRegistered: Boolean
    val isSecondTaxCompound: Boolean?
    val currentCurrency: Currency?
    val activeSalesTax: SalesTax
    val activeSecondSalesTax: SalesTax
    val salesTaxNames: List<String>
    val availableFirstTaxRates: List<TaxRate>
    val availableSecondTaxRates: List<TaxRate>
    val shouldShowSalesTax: Boolean
    val includeSalesTaxInTotals: Boolean
}
