/*
 * Models the rows of a sales-tax list as a sealed pair of cases, so a `when` over
 * SalesTaxesViewItem covers every row kind without an else branch.
 */
package com.valvara.internal.navdrawer.salestaxes

import com.valvara.internal.enums.SalesTaxRegistrationStatus
import com.valvara.internal.libcommonui.ViewString
import java.math.BigDecimal
import java.util.Date

sealed class SalesTaxesViewItem {
    data class Continuation(
        val nextIndex: Int
    ) : SalesTaxesViewItem()

    /**
     * The second-tax name and rates are nullable next to supportsSecondRate, and url is the only
     * non-null text field.
     */
    data class Period(
        val effectiveDate: Date,
        val status: SalesTaxRegistrationStatus,
        val isLocked: Boolean,
        val name: ViewString?,
        val rate1: BigDecimal?,
        val rate2: BigDecimal?,
        val rate3: BigDecimal?,
        val supportsSecondRate: Boolean,
        val secondName: String?,
        val secondRate1: BigDecimal?,
        val secondRate2: BigDecimal?,
        val secondRate3: BigDecimal?,
        val url: String,
    ) : SalesTaxesViewItem()
}
