/*
 * Describes one sales tax period: its lock state and reason, whether the tax is value added, the
 * registration number and status, and for the first and second tax a name with three nullable
 * rates, the second also marked compound or not. It implements CacheListItem, which answers cache
 * membership and identity for the shared cache code.
 */
package com.valvara.internal.libnetwork.model.api.common

import com.valvara.internal.enums.SalesTaxRegistrationStatus
import com.valvara.internal.extension.today
import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.CacheListItem
import java.math.BigDecimal
import java.util.Date

/**
 * One sales tax period of a company: its registration status from effectiveDate on, and the
 * name and up to three rates of the first and second sales tax.
 */
data class SalesTaxPeriod(
    val effectiveDate: Date,
    val isLocked: Boolean,
    val lockedReason: String?,
    val isValueAdded: Boolean,
    val name: String?,
    val rate1: BigDecimal?,
    val rate2: BigDecimal?,
    val rate3: BigDecimal?,
    val secondIsCompound: Boolean,
    val secondName: String?,
    val secondRate1: BigDecimal?,
    val secondRate2: BigDecimal?,
    val secondRate3: BigDecimal?,
    val registrationNumber: String?,
    val status: SalesTaxRegistrationStatus,
    val url: String
) : CacheListItem {

    /**
     * Every cached list holds all the company's periods.
     */
    override fun isMemberOf(cacheKey: CacheKey): Boolean = true

    /**
     * The url alone identifies a period in the cache.
     */
    override fun uniqueKey(): String = url

    /**
     * createDefault builds a new value on each call. Its effectiveDate is today at call time, all
     * names and rates are null because none is chosen yet, isLocked is false with no lockedReason,
     * and status starts at NOT_REGISTERED, unlike SalesTax.default(), which uses UNKNOWN.
     */
    companion object {
        /**
         * A new, unsaved period starting today. It has no url until the server creates it.
         */
        fun createDefault(): SalesTaxPeriod = SalesTaxPeriod(
            effectiveDate = Date().today(),
            isLocked = false,
            lockedReason = null,
            isValueAdded = false,
            name = null,
            rate1 = null,
            rate2 = null,
            rate3 = null,
            secondIsCompound = false,
            secondName = null,
            secondRate1 = null,
            secondRate2 = null,
            secondRate3 = null,
            registrationNumber = null,
            status = SalesTaxRegistrationStatus.NOT_REGISTERED,
            url = ""
        )
    }
}
