/*
 * Lists the VAT charging options, each pairing a display string resource with a JSON value; only
 * ONLY_LOCALLY_BASED fills the company country into its text.
 */
package com.valvara.internal.enums

import android.content.res.Resources

import com.valvara.internal.libcommonui.R

enum class VATChargeType(val displayId: Int, override val jsonValue: String, var companyCountry: Country? = null) : GenericEnumSerializable<String> {
    ONLY_LOCALLY_BASED(R.string.vat_charge_type_only_local, "Auto"),
    ALWAYS(R.string.vat_charge_type_always, "Always"),
    NEVER(R.string.vat_charge_type_never, "Never"),
    UNKNOWN(R.string.vat_charge_type_unknown, "");

    fun toDisplayName(resources: Resources): String = when (this) {
        // Formats with the country's name, or passes null while companyCountry is unset on this
        // shared constant.
        ONLY_LOCALLY_BASED -> resources.getString(displayId, companyCountry?.displayName)
        else -> resources.getString(displayId)
    }
}
