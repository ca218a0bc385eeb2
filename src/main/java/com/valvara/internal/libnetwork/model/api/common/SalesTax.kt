/*
 * Models one sales tax of a company: whether it is charged, reclaimed or compound, its name, its
 * registration status and its list of selectable TaxRate values. It comes with a placeholder
 * factory and a list check for whether any tax is charged.
 */
package com.valvara.internal.libnetwork.model.api.common

import com.valvara.internal.enums.SalesTaxRegistrationStatus
import com.valvara.internal.extension.today
import java.util.Date

/**
 * One sales tax of a company (the primary one, or the secondary one of a universal company) with
 * the rates that can be chosen for it.
 */
data class SalesTax(
    val effectiveDate: Date,
    val isCharging: Boolean,
    val isCompound: Boolean,
    val isReclaiming: Boolean,
    val ecVatEnabled: Boolean,
    val name: String,
    val rates: List<TaxRate>,
    val salesTaxRegistrationStatus: SalesTaxRegistrationStatus
) {
    /**
     * default() builds a new value on each call, with effectiveDate taken from Date().today() at
     * that moment, so placeholders made on different days are not equal.
     */
    companion object {
        /**
         * A tax that is neither charged nor reclaimed and offers no rates, used until the settings
         * have loaded.
         */
        fun default(): SalesTax = SalesTax(
            effectiveDate = Date().today(),
            isCharging = false,
            isCompound = false,
            isReclaiming = false,
            ecVatEnabled = false,
            name = "",
            rates = emptyList(),
            salesTaxRegistrationStatus = SalesTaxRegistrationStatus.UNKNOWN
        )
    }
}

/**
 * True when any of the taxes is charged.
 */
fun List<SalesTax>.isCharging(): Boolean = any { it.isCharging }
