/*
 * Describes an overview item as a list of field sections. Each Fields entry carries an optional
 * title, amounts, label, colours, count, bank logo and URLs, plus a Type that defaults to
 * UNCLICKABLE.
 */
package com.valvara.internal.model

import androidx.annotation.ColorInt
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.model.common.Amount
import com.valvara.internal.reference.BankLogo

data class OverviewItem(
    val sections: List<Fields>
) {

    /**
     * Every property has a default, so callers pass only what an entry shows. Amounts defaults to
     * an empty list but still accepts null.
     */
    data class Fields(
        val type: Type = Type.UNCLICKABLE,
        val titleText: ViewString? = null,
        val amounts: List<Amount>? = emptyList(),
        val labelText: ViewString? = null,
        @ColorInt val amountColour: Int? = null,
        @ColorInt val titleColour: Int? = null,
        @ColorInt val labelColour: Int? = null,
        val count: Int? = null,
        val logo: BankLogo? = null,
        val bankUrl: String? = null,
        val externalUrl: String? = null
    )

    /**
     * UNCLICKABLE is the default for Fields.type.
     */
    enum class Type {
        UNCLICKABLE,

        CASHFLOW,
        P_AND_L,
        TAX_TIMELINE,
        EXPENSES,
        BILLS,
        BILLS_OVERDUE,
        BILLS_OPEN,
        INVOICES,
        INVOICES_OVERDUE,
        INVOICES_OPEN,
        INVOICES_DRAFT,
        ESTIMATES,
        ESTIMATES_DRAFT,
        ESTIMATES_OPEN,
        ESTIMATES_APPROVED,
        TIMESLIPS,

        BANK_SUMMARY,
        BANK_BALANCE,
        BANK_UNEXPLAINED,
        BANK_FOR_APPROVAL,

        EXTERNAL_LINK
    }
}
