/*
 * Names the kinds of tax timeline, such as corporation tax and VAT returns, payslips and payments
 * on account. Each carries a snake_case jsonValue.
 */
package com.valvara.internal.libnetwork.model.api.common

import com.valvara.internal.enums.GenericEnumSerializable

enum class TaxTimelineType(override val jsonValue: String) : GenericEnumSerializable<String> {
    VERSION1_RETURN("version1_return"),
    CORPORATION_TAX_RETURN("corporation_tax_return"),
    ACCOUNTING_PERIOD("accounting_period"),
    VAT_RETURN("vat_return"),
    PAYSLIP("payslip"),
    PAYMENT_ON_ACCOUNT("payment_on_account"),
    VERSION3_RETURN("version3_return"),
    UNDEFINED("")
}
