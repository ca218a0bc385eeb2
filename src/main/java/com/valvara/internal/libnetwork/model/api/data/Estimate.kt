/*
 * Models an estimate, a costed offer to a contact, as an item in the network layer's cache. The
 * cache identifies it by its url and asks isMemberOf which list queries it belongs to, using a
 * request type carried in the cache key. statusDescription turns the status into display text.
 * createDefault builds a blank draft whose amounts are all zero in the company's currency.
 */
package com.valvara.internal.libnetwork.model.api.data

import com.valvara.internal.enums.ECVATStatus
import com.valvara.internal.enums.MOSSCountry
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.R
import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.CacheListItem
import com.valvara.internal.libnetwork.data.reference.ContactReference
import com.valvara.internal.libnetwork.data.reference.ProjectReference
import com.valvara.internal.libnetwork.data.repos.EstimatesRepositoryImpl.EstimatesRequestType
import com.valvara.internal.libnetwork.model.api.common.EstimateStatus
import com.valvara.internal.libnetwork.model.api.common.EstimateType
import com.valvara.internal.model.common.Amount
import com.valvara.internal.model.common.Currency
import com.valvara.internal.util.TimestampProvider

import java.math.BigDecimal
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Being a data class, equality and copy() cover every field listed here, amounts and line items
 * included.
 */
data class Estimate(
    val contact: ContactReference?,
    val contactName: String,
    val currency: Currency,
    val datedOn: Date,
    val discount: BigDecimal?,
    val ecStatus: ECVATStatus,
    val estimateType: EstimateType,
    val includeSalesTaxOnTotalValue: Boolean,
    val involvesSalesTax: Boolean,
    val isInterimUkVat: Boolean,
    val chargeableItems: List<ChargeableItem>,
    val netValue: Amount,
    val invoice: String?,
    val notes: String?,
    val placeOfSupply: MOSSCountry?,
    val project: ProjectReference?,
    val reference: String,
    val salesTaxValue: Amount,
    val secondSalesTaxValue: Amount,
    val status: EstimateStatus,
    val totalValue: Amount,
    val url: String
) : CacheListItem {

    /**
     * Estimates with the same url count as the same cache entry; createDefault gives an empty url.
     */
    override fun uniqueKey() = url

    // The second cache key argument selects which estimate list this item belongs to
    override fun isMemberOf(cacheKey: CacheKey): Boolean {
        // Throws if the key has fewer than two args or args[1] is not an EstimatesRequestType. The
        // when has no else branch, so a new request type will not compile until it is mapped here.
        return when (cacheKey.args[1] as EstimatesRequestType) {
            EstimatesRequestType.ALL -> true
            EstimatesRequestType.DRAFT -> status == EstimateStatus.DRAFT
            // The SENT list shows estimates whose status is OPEN.
            EstimatesRequestType.SENT -> status == EstimateStatus.OPEN
            EstimatesRequestType.APPROVED -> status == EstimateStatus.APPROVED
            EstimatesRequestType.REJECTED -> status == EstimateStatus.REJECTED
            EstimatesRequestType.INVOICED -> status == EstimateStatus.INVOICED
            // Compares against the current wall clock, not the TimestampProvider. For example, an
            // estimate dated 89 days ago is recent, but one dated exactly 90 days ago is not,
            // because the test is strict. A future date gives a negative difference, so it also
            // counts as recent.
            EstimatesRequestType.RECENT -> (Date().time - datedOn.time) < TimeUnit.DAYS.toMillis(90)
        }
    }

    /**
     * Any status not mapped below gets an empty description instead of an error.
     */
    fun statusDescription(): ViewString = when (status) {
        EstimateStatus.DRAFT -> ViewString.create(R.string.estimate_status_desc_draft)
        EstimateStatus.OPEN -> ViewString.create(R.string.estimate_status_desc_open)
        EstimateStatus.APPROVED -> ViewString.create(R.string.estimate_status_desc_approved)
        EstimateStatus.REJECTED -> ViewString.create(R.string.estimate_status_desc_rejected)
        EstimateStatus.INVOICED -> ViewString.create(R.string.estimate_status_desc_invoiced)
        else -> ViewString.create("")
    }

    companion object {

        /**
         * The date comes from timestampProvider, so tests can fix it. The contact may be null, and
         * the settings only supply the currency for every amount.
         */
        fun createDefault(
            settings: SettingsResponse,
            timestampProvider: TimestampProvider,
            contactReference: ContactReference?
        ): Estimate {
            return Estimate(
                contact = contactReference,
                contactName = "",
                currency = settings.currentCompany.currency,
                datedOn = Date(timestampProvider.timestamp),
                discount = BigDecimal.ZERO,
                ecStatus = ECVATStatus.UK_NON_EC,
                estimateType = EstimateType.ESTIMATE,
                includeSalesTaxOnTotalValue = true,
                involvesSalesTax = false,
                isInterimUkVat = false,
                chargeableItems = emptyList(),
                netValue = Amount(settings.currentCompany.currency, BigDecimal.ZERO),
                invoice = null,
                notes = null,
                placeOfSupply = null,
                project = null,
                reference = "",
                salesTaxValue = Amount(settings.currentCompany.currency, BigDecimal.ZERO),
                secondSalesTaxValue = Amount(settings.currentCompany.currency, BigDecimal.ZERO),
                status = EstimateStatus.DRAFT,
                totalValue = Amount(settings.currentCompany.currency, BigDecimal.ZERO),
                url = ""
            )
        }

    }
}
