/*
 * Names the kinds of tax timeline entry, such as submission, payments on account, balancing
 * payment, refund due and total tax. Each carries a snake_case jsonValue.
 */
package com.valvara.internal.libnetwork.model.api.common

import com.valvara.internal.enums.GenericEnumSerializable

enum class TaxTimelineSubtype(override val jsonValue: String) : GenericEnumSerializable<String> {
    SUBMISSION("submission"),
    FIRST_PAYMENT_ON_ACCOUNT("first_payment_on_account"),
    SECOND_PAYMENT_ON_ACCOUNT("second_payment_on_account"),
    PAYMENT("payment"),
    BALANCING_PAYMENT("balancing_payment"),
    RETURN_REMINDER("return_reminder"),
    REFUND_DUE("refund_due"),
    TOTAL_TAX("total_tax"),
    UNDEFINED("")
}
