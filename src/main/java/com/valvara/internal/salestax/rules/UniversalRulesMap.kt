/*
 * Decides whether sales tax is shown for a form by looking up a fixed table of yes/no outcomes.
 * The table is a list of data points that buildRulesMap folds, once per instance, into four nested
 * LinkedHashMaps. The levels are keyed by registration status, a (subject, explanation type) pair,
 * whether tax is being reclaimed, and whether the contact is chargeable. showSalesTax first turns
 * the subject and explanation type into a pair, then walks the four levels with safe casts and
 * logs the outcome. Any level without a matching key gives false, and since only REGISTERED rows
 * exist, every other status resolves to false.
 */
package com.valvara.internal.salestax.rules

import com.valvara.internal.enums.FormSubject
import com.valvara.internal.enums.SalesTaxRegistrationStatus
import com.valvara.internal.enums.SalesTaxRegistrationStatus.REGISTERED
import com.valvara.internal.libnetwork.model.api.common.ExplanationType
import com.valvara.internal.libnetwork.model.api.common.SalesTax
import com.valvara.internal.logger.FreeAgentLogger
import org.koin.core.KoinComponent

/**
 * Each instance builds its own copy of the table when it is constructed, and lookups only read it
 * after that.
 */
class UniversalRulesMap : KoinComponent, FreeAgentLogger {

    /**
     * The top level maps status to Any because the deeper levels hold different value types, which
     * resolveOutcome recovers with casts.
     */
    private val rulesMap: LinkedHashMap<SalesTaxRegistrationStatus, Any> = SalesTaxDataPoint.buildRulesMap()

    /**
     * salesTax.isReclaiming and contactChargeable become the third and fourth keys. For example,
     * REGISTERED with INVOICE, not reclaiming and chargeable gives true, but reclaiming and not
     * chargeable gives false.
     */
    fun showSalesTax(
        status: SalesTaxRegistrationStatus,
        subject: FormSubject?,
        explanationType: ExplanationType?,
        contactChargeable: Boolean,
        salesTax: SalesTax
    ): Boolean {
        val outcome = resolveOutcome(
            status = status,
            subject = subject,
            explanationType = explanationType,
            isReclaiming = salesTax.isReclaiming,
            contactChargeable = contactChargeable
        )

        // A null outcome means some key was missing on the path, such as a non-REGISTERED status
        // or a null subject, and it is reported as false.
        return outcome ?: false
    }

    private fun resolveOutcome(
        status: SalesTaxRegistrationStatus,
        subject: FormSubject?,
        explanationType: ExplanationType?,
        isReclaiming: Boolean,
        contactChargeable: Boolean,
    ): Boolean? {
        // Each `as?` cast turns a missing key or an unexpected value type into null instead of
        // throwing, so the chain stops at the first gap. The also block logs the raw outcome,
        // including null, before showSalesTax applies its fallback.
        return ((((rulesMap[status] as? LinkedHashMap<*, *>)
            ?.get(buildSubjectPair(subject, explanationType)) as? LinkedHashMap<*, *>)
            ?.get(isReclaiming) as? LinkedHashMap<*, *>)
            ?.get(contactChargeable) as? Boolean)
            .also { debug { "Rule outcome = status: $status, subject: $subject, explanationType: $explanationType, isReclaiming: $isReclaiming, contactChargeable: $contactChargeable -> result: $it" } }
    }

    /**
     * Pair equality compares both components, so the result must match a companion constant
     * exactly. For example, BILL with any explanation type becomes Pair(BILL, null), which equals
     * BILL_SUBJECT.
     */
    private fun buildSubjectPair(
        subject: FormSubject?,
        explanationType: ExplanationType?,
    ): Pair<FormSubject?, ExplanationType?> =
        when (subject) {
            // Only EXPLANATION keeps a second component, because it is the only subject whose
            // table rows differ by explanation type.
            FormSubject.EXPLANATION -> Pair(subject, validExplanationType(explanationType))
            else                    -> Pair(subject, null) // explanationType is irrelevant to the outcome
        }

    /**
     * Unlisted types, and a null input, return null, so the pair equals EXPLANATION_OTHER, whose
     * four rows are all false.
     */
    private fun validExplanationType(
        explanationType: ExplanationType?
    ): ExplanationType? =
        when (explanationType) {
            // These eight types are the second components of the eight EXPLANATION_* constants
            // that have a non-null type. A type added here without matching rows in dataPoints
            // would always resolve to false.
            ExplanationType.SALES,
            ExplanationType.SALES_REFUND,
            ExplanationType.PAYMENT,
            ExplanationType.REFUND,
            ExplanationType.ASSET_PURCHASE,
            ExplanationType.ASSET_DISPOSAL,
            ExplanationType.STOCK_PURCHASE,
            ExplanationType.SALE_OF_STOCK    -> explanationType
            else                              -> null // falls back to the EXPLANATION_OTHER rules
        }

    // region - Rules Data


    class SalesTaxDataPoint(
        val registrationStatus: SalesTaxRegistrationStatus,
        val subject: Pair<FormSubject, Any?>,
        val salesTaxReclaimable: Boolean,
        val contactChargeable: Boolean,
        val result: Boolean
    ) {
        /**
         * The constants here are the shared vocabulary for the rows, and dataPoints and
         * buildRulesMap turn those rows into the lookup table.
         */
        companion object {
            /**
             * YES and NO fill the reclaimable and chargeable columns of each row, while the last
             * argument, written as true or false, is the outcome.
             */
            const val YES = true
            const val NO = false

            /**
             * Subjects other than EXPLANATION carry null as their second component so that they
             * equal what buildSubjectPair produces for them.
             */
            val BILL_SUBJECT = Pair(FormSubject.BILL, null)
            val ESTIMATE_SUBJECT = Pair(FormSubject.ESTIMATE, null)
            val EXPLANATION_SALES = Pair(FormSubject.EXPLANATION, ExplanationType.SALES)
            val EXPLANATION_SALES_REFUND = Pair(FormSubject.EXPLANATION, ExplanationType.SALES_REFUND)
            val EXPLANATION_PAYMENT = Pair(FormSubject.EXPLANATION, ExplanationType.PAYMENT)
            val EXPLANATION_REFUND = Pair(FormSubject.EXPLANATION, ExplanationType.REFUND)
            val EXPLANATION_ASSET_PURCHASE = Pair(FormSubject.EXPLANATION, ExplanationType.ASSET_PURCHASE)
            val EXPLANATION_ASSET_DISPOSAL = Pair(FormSubject.EXPLANATION, ExplanationType.ASSET_DISPOSAL)
            val EXPLANATION_STOCK_PURCHASE = Pair(FormSubject.EXPLANATION, ExplanationType.STOCK_PURCHASE)
            val EXPLANATION_STOCK_SALE = Pair(FormSubject.EXPLANATION, ExplanationType.SALE_OF_STOCK)
            /**
             * A null explanation type is the catch-all key that validExplanationType maps unlisted
             * types onto.
             */
            val EXPLANATION_OTHER = Pair(FormSubject.EXPLANATION, null)
            val EXPENSE_SUBJECT = Pair(FormSubject.EXPENSE, null)
            val INVOICE_SUBJECT = Pair(FormSubject.INVOICE, null)

            /**
             * Rows are grouped in fours, one per reclaimable/chargeable combination for each
             * subject. A combination left out resolves to false at lookup time.
             */
            val dataPoints = listOf(
                SalesTaxDataPoint(REGISTERED, BILL_SUBJECT, YES, YES, true),
                SalesTaxDataPoint(REGISTERED, BILL_SUBJECT, YES, NO, true),
                SalesTaxDataPoint(REGISTERED, BILL_SUBJECT, NO, YES, false),
                SalesTaxDataPoint(REGISTERED, BILL_SUBJECT, NO, NO, false),

                SalesTaxDataPoint(REGISTERED, EXPENSE_SUBJECT, YES, YES, true),
                SalesTaxDataPoint(REGISTERED, EXPENSE_SUBJECT, YES, NO, true),
                SalesTaxDataPoint(REGISTERED, EXPENSE_SUBJECT, NO, YES, false),
                SalesTaxDataPoint(REGISTERED, EXPENSE_SUBJECT, NO, NO, false),

                SalesTaxDataPoint(REGISTERED, ESTIMATE_SUBJECT, YES, YES, true),
                SalesTaxDataPoint(REGISTERED, ESTIMATE_SUBJECT, YES, NO, false),
                SalesTaxDataPoint(REGISTERED, ESTIMATE_SUBJECT, NO, YES, true),
                SalesTaxDataPoint(REGISTERED, ESTIMATE_SUBJECT, NO, NO, false),

                SalesTaxDataPoint(REGISTERED, INVOICE_SUBJECT, YES, YES, true),
                SalesTaxDataPoint(REGISTERED, INVOICE_SUBJECT, YES, NO, false),
                SalesTaxDataPoint(REGISTERED, INVOICE_SUBJECT, NO, YES, true),
                SalesTaxDataPoint(REGISTERED, INVOICE_SUBJECT, NO, NO, false),

                SalesTaxDataPoint(REGISTERED, EXPLANATION_SALES, YES, YES, true),
                SalesTaxDataPoint(REGISTERED, EXPLANATION_SALES, YES, NO, true),
                SalesTaxDataPoint(REGISTERED, EXPLANATION_SALES, NO, YES, true),
                SalesTaxDataPoint(REGISTERED, EXPLANATION_SALES, NO, NO, true),

                SalesTaxDataPoint(REGISTERED, EXPLANATION_SALES_REFUND, YES, YES, true),
                SalesTaxDataPoint(REGISTERED, EXPLANATION_SALES_REFUND, YES, NO, true),
                SalesTaxDataPoint(REGISTERED, EXPLANATION_SALES_REFUND, NO, YES, true),
                SalesTaxDataPoint(REGISTERED, EXPLANATION_SALES_REFUND, NO, NO, true),

                SalesTaxDataPoint(REGISTERED, EXPLANATION_PAYMENT, YES, YES, true),
                SalesTaxDataPoint(REGISTERED, EXPLANATION_PAYMENT, YES, NO, true),
                SalesTaxDataPoint(REGISTERED, EXPLANATION_PAYMENT, NO, YES, false),
                SalesTaxDataPoint(REGISTERED, EXPLANATION_PAYMENT, NO, NO, false),

                SalesTaxDataPoint(REGISTERED, EXPLANATION_REFUND, YES, YES, true),
                SalesTaxDataPoint(REGISTERED, EXPLANATION_REFUND, YES, NO, true),
                SalesTaxDataPoint(REGISTERED, EXPLANATION_REFUND, NO, YES, false),
                SalesTaxDataPoint(REGISTERED, EXPLANATION_REFUND, NO, NO, false),

                SalesTaxDataPoint(REGISTERED, EXPLANATION_ASSET_PURCHASE, YES, YES, true),
                SalesTaxDataPoint(REGISTERED, EXPLANATION_ASSET_PURCHASE, YES, NO, true),
                SalesTaxDataPoint(REGISTERED, EXPLANATION_ASSET_PURCHASE, NO, YES, false),
                SalesTaxDataPoint(REGISTERED, EXPLANATION_ASSET_PURCHASE, NO, NO, false),

                SalesTaxDataPoint(REGISTERED, EXPLANATION_ASSET_DISPOSAL, YES, YES, true),
                SalesTaxDataPoint(REGISTERED, EXPLANATION_ASSET_DISPOSAL, YES, NO, true),
                SalesTaxDataPoint(REGISTERED, EXPLANATION_ASSET_DISPOSAL, NO, YES, true),
                SalesTaxDataPoint(REGISTERED, EXPLANATION_ASSET_DISPOSAL, NO, NO, true),

                SalesTaxDataPoint(REGISTERED, EXPLANATION_STOCK_PURCHASE, YES, YES, true),
                SalesTaxDataPoint(REGISTERED, EXPLANATION_STOCK_PURCHASE, YES, NO, true),
                SalesTaxDataPoint(REGISTERED, EXPLANATION_STOCK_PURCHASE, NO, YES, false),
                SalesTaxDataPoint(REGISTERED, EXPLANATION_STOCK_PURCHASE, NO, NO, false),

                SalesTaxDataPoint(REGISTERED, EXPLANATION_STOCK_SALE, YES, YES, true),
                SalesTaxDataPoint(REGISTERED, EXPLANATION_STOCK_SALE, YES, NO, true),
                SalesTaxDataPoint(REGISTERED, EXPLANATION_STOCK_SALE, NO, YES, true),
                SalesTaxDataPoint(REGISTERED, EXPLANATION_STOCK_SALE, NO, NO, true),

                SalesTaxDataPoint(REGISTERED, EXPLANATION_OTHER, YES, YES, false),
                SalesTaxDataPoint(REGISTERED, EXPLANATION_OTHER, YES, NO, false),
                SalesTaxDataPoint(REGISTERED, EXPLANATION_OTHER, NO, YES, false),
                SalesTaxDataPoint(REGISTERED, EXPLANATION_OTHER, NO, NO, false),
            )

            /**
             * Builds the status, subject, reclaimable, chargeable and result levels by walking the
             * rows in list order.
             */
            fun buildRulesMap(): LinkedHashMap<SalesTaxRegistrationStatus, Any> {
                val rulesMap = LinkedHashMap<SalesTaxRegistrationStatus, Any>()

                // No sales tax any time for non-registered contacts
                // SalesTaxRegistrationStatus.NON_REGISTERED handled by default

                dataPoints.forEach {

                    // The containsKey checks create each level only once, so later rows with the
                    // same prefix add to the existing map.
                    if (!rulesMap.containsKey(it.registrationStatus)) {
                        // mutableMapOf returns a LinkedHashMap, which is what the `as?
                        // LinkedHashMap` cast below needs. Any other map type would make that cast
                        // null and drop the row without an error.
                        rulesMap[it.registrationStatus] = mutableMapOf<Pair<FormSubject, Any?>, Any>()
                    }
                    (rulesMap[it.registrationStatus] as? LinkedHashMap<Any, Any>)?.let { statusMap ->
                        if (!statusMap.containsKey(it.subject)) {
                            statusMap[it.subject] = mutableMapOf<Boolean, Any>()
                        }
                        (statusMap[it.subject] as? LinkedHashMap<Any, Any>)?.let { subjectMap ->
                            if (!subjectMap.containsKey(it.salesTaxReclaimable)) {
                                // The reclaimable level is keyed by the Boolean itself, which
                                // matches the isReclaiming value passed to resolveOutcome.
                                subjectMap[it.salesTaxReclaimable] = mutableMapOf<Boolean, Any>()
                            }
                            (subjectMap[it.salesTaxReclaimable] as? LinkedHashMap<Any, Any>)?.let { reclaimableMap ->
                                if (!reclaimableMap.containsKey(it.contactChargeable)) {
                                    // When two rows share all four keys, the first row's result is
                                    // kept and later ones are ignored.
                                    reclaimableMap[it.contactChargeable] = it.result
                                }
                            }
                        }
                    }
                }
                // Statuses with no rows are absent from the map, so lookups for them return null
                // and showSalesTax reports false.
                return rulesMap
            }
        }
    }

    // endregion - Rules Data

}
