/*
 * Maps the server's sales tax registration status strings to enum constants, each paired with a
 * string resource the UI resolves for display. The companion holds a fixed subset for non-UK
 * companies, so the UK-only states are never offered to them.
 */
package com.valvara.internal.enums

import androidx.annotation.StringRes
import com.valvara.internal.libcommonui.R

/**
 * displayValue is a string resource id, not display text. UNKNOWN stays last, because an
 * unmatched server value falls back to the last constant.
 */
enum class SalesTaxRegistrationStatus(
    override val jsonValue: String,
    @StringRes val displayValue: Int
) : GenericEnumSerializable<String> {
    NOT_REGISTERED("Not Registered", R.string.sales_tax_registration_status_not_registered),
    REGISTERED("Registered", R.string.sales_tax_registration_status_registered),
    DE_REGISTERED("De-registered", R.string.sales_tax_registration_status_de_registered),
    REGISTRATION_APPLIED_FOR("Registration Applied For", R.string.sales_tax_registration_status_applied_for),
    UNKNOWN("", R.string.sales_tax_registration_status_unknown);

    /**
     * nonUKStatusList keeps this display order, with NOT_REGISTERED first. DE_REGISTERED,
     * REGISTRATION_APPLIED_FOR and UNKNOWN are never in it.
     */
    companion object {
        /**
         * The statuses offered outside the UK: registered or not.
         */
        val nonUKStatusList: List<SalesTaxRegistrationStatus> = listOf(NOT_REGISTERED, REGISTERED)
    }
}
