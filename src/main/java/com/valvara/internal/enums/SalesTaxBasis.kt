/*
 * Lists the sales tax bases, each with a JSON value and a string resource id for its title.
 */
package com.valvara.internal.enums

import com.valvara.internal.libcommonui.R

public enum class SalesTaxBasis(
    override val jsonValue: String,
    public val title: Int
) : GenericEnumSerializable<String> {
    INVOICE("Invoice", R.string.sales_basis_invoice),
    CASH("Cash", R.string.sales_basis_cash),
    UNKNOWN("", R.string.sales_basis_unknown)
}
