/*
 * Decides whether sales tax is shown for a form from its registration status, its subject and
 * explanation type, and whether the contact is chargeable. buildRulesMap folds the companion's
 * rows into three levels of LinkedHashMaps keyed status, then (subject, explanation type) pair,
 * then chargeable flag, ending in a Boolean, and each instance builds this into rulesMap.
 * showSalesTax asks resolveOutcome, which normalises the subject pair and walks those levels. Any
 * missing level yields false, after a warning.
 */
package com.valvara.internal.salestax.rules

import com.valvara.internal.enums.FormSubject
import com.valvara.internal.enums.SalesTaxRegistrationStatus
import com.valvara.internal.libnetwork.model.api.common.ExplanationType
import com.valvara.internal.logger.FreeAgentLogger
import org.koin.core.KoinComponent

/**
 * Unlike UKRulesMap, there is no EC reporting level and no list of EC statuses; the only answer is
 * whether to show sales tax. The map is built once per instance and only read afterwards.
 */
class USRulesMap : KoinComponent, FreeAgentLogger {

    /**
     * Three levels: status, subject pair, contact chargeable flag, ending in a Boolean. The value
     * type is Any?, so resolveOutcome casts each level back on every lookup.
     */
    private val rulesMap: LinkedHashMap<SalesTaxRegistrationStatus, Any?> =
        SalesTaxDataPoint.buildRulesMap()

    /**
     * Example: REGISTERED, INVOICE, chargeable true matches a YES row, so the answer is true; with
     * chargeable false the row is NO, so false. Rows exist only for REGISTERED, so any other
     * status misses, warning is called, and the answer is false.
     */
    fun showSalesTax(
        status: SalesTaxRegistrationStatus,
        subject: FormSubject?,
        explanationType: ExplanationType?,
        contactChargeable: Boolean
    ): Boolean {
        // A miss and a stored false both come out as false, so callers cannot tell them apart;
        // only the warning marks the miss.
        return resolveOutcome(
            control = status,
            formSubject = subject,
            explanationType = explanationType,
            contactChargeable = contactChargeable
        ) ?: false
    }

    /**
     * Walks the three levels with a safe cast and a safe call at each step, so a missing key or a
     * value of the wrong type at any level yields null rather than an exception.
     */
    private fun resolveOutcome(
        control: SalesTaxRegistrationStatus,
        formSubject: FormSubject?,
        explanationType: ExplanationType?,
        contactChargeable: Boolean
    ): Boolean? {

        // The map stores Any?, so nothing below the status level is typed.
        val query: Any? = rulesMap[control]

        // Unchecked cast: only LinkedHashMap is tested at runtime. A missing status arrives here
        // as null and stays null.
        val step1 = query as? LinkedHashMap<Pair<FormSubject?, ExplanationType?>, Any?>
        // Example: EXPLANATION with PAYMENT gives (EXPLANATION, PAYMENT), which equals
        // EXPLANATION_PAYMENT, whose rows hold NO for both flags. EXPLANATION with an unrecognised
        // or null type gives (EXPLANATION, null), the key of the EXPLANATION_OTHER rows.
        val step2 = step1?.get(buildSubjectPair(formSubject, explanationType))
        // The innermost maps hold the rows' Boolean results under Boolean keys, as buildRulesMap
        // stores them.
        val outcome = step2 as? LinkedHashMap<Boolean, Boolean>
        val result = outcome?.get(contactChargeable)

        // Only a miss is reported; a stored false passes without a message. The message names all
        // four inputs.
        if (result == null) warning {
            "Unresolved sales tax rule: " +
                    "stats: $control, " +
                    "subject: $formSubject, " +
                    "explanationType: $explanationType, " +
                    "contactChargeable: $contactChargeable"
        }

        return result
    }

    /**
     * The explanation type is kept only for EXPLANATION, so (INVOICE, SALES) becomes (INVOICE,
     * null) and matches INVOICE_SUBJECT. A null subject gives (null, null), which has no row.
     */
    private fun buildSubjectPair(
        formSubject: FormSubject?,
        explanationType: ExplanationType?
    ): Pair<FormSubject?, ExplanationType?> {
        return Pair(
            formSubject,
            when (formSubject) {
                FormSubject.EXPLANATION -> validExplanationType(explanationType)
                else -> null
            }
        )
    }

    /**
     * Keeps the same eight types as UKRulesMap, in a different order, which does not affect when;
     * every other type and null become null. A type kept here without rows would make lookups miss
     * and warn, and a type with rows but missing here would never reach them.
     */
    private fun validExplanationType(explanationType: ExplanationType?): ExplanationType? {
        return when (explanationType) {
            ExplanationType.SALES,
            ExplanationType.SALES_REFUND,
            ExplanationType.PAYMENT,
            ExplanationType.REFUND,
            ExplanationType.ASSET_PURCHASE,
            ExplanationType.ASSET_DISPOSAL,
            ExplanationType.SALE_OF_STOCK,
            ExplanationType.STOCK_PURCHASE -> explanationType
            else -> null
        }
    }

    /**
     * One row: status, subject pair, chargeable flag and whether to show tax. There is no EC
     * reporting flag.
     */
    class SalesTaxDataPoint(
        val registrationStatus: SalesTaxRegistrationStatus,
        val subject: Pair<FormSubject, Any?>,
        val contactChargeable: Boolean,
        val result: Boolean
    ) {
        /**
         * 26 rows, all for REGISTERED, with two per subject, one for each chargeable flag.
         * Explanations of SALES, SALES_REFUND, ASSET_DISPOSAL and SALE_OF_STOCK show tax for
         * either flag. INVOICE and ESTIMATE show it only for chargeable contacts. BILL, EXPENSE,
         * the other explanation types and EXPLANATION_OTHER never show it.
         */
        companion object {
            /**
             * Plain Booleans, used both as the chargeable keys and as results.
             */
            const val YES = true
            const val NO = false

            /**
             * Non-explanation subjects carry null in the second slot, which is what
             * buildSubjectPair produces for them. Pair equality compares components, so the keys
             * match.
             */
            val BILL_SUBJECT = Pair(FormSubject.BILL, null)
            val ESTIMATE_SUBJECT =
                Pair(FormSubject.ESTIMATE, null)
            val EXPLANATION_SALES =
                Pair(FormSubject.EXPLANATION, ExplanationType.SALES)
            val EXPLANATION_SALES_REFUND = Pair(
                FormSubject.EXPLANATION,
                ExplanationType.SALES_REFUND
            )
            val EXPLANATION_PAYMENT =
                Pair(
                    FormSubject.EXPLANATION,
                    ExplanationType.PAYMENT
                )
            val EXPLANATION_REFUND =
                Pair(FormSubject.EXPLANATION, ExplanationType.REFUND)
            val EXPLANATION_ASSET_PURCHASE = Pair(
                FormSubject.EXPLANATION,
                ExplanationType.ASSET_PURCHASE
            )
            val EXPLANATION_ASSET_DISPOSAL = Pair(
                FormSubject.EXPLANATION,
                ExplanationType.ASSET_DISPOSAL
            )
            val EXPLANATION_STOCK_PURCHASE = Pair(
                FormSubject.EXPLANATION,
                ExplanationType.STOCK_PURCHASE
            )
            /**
             * Holds SALE_OF_STOCK under a STOCK_SALE name.
             */
            val EXPLANATION_STOCK_SALE = Pair(
                FormSubject.EXPLANATION,
                ExplanationType.SALE_OF_STOCK
            )
            /**
             * Catch-all for explanations whose type is null or not one of the eight kept by
             * validExplanationType.
             */
            val EXPLANATION_OTHER =
                Pair(FormSubject.EXPLANATION, null)
            val EXPENSE_SUBJECT = Pair(FormSubject.EXPENSE, null)
            val INVOICE_SUBJECT = Pair(FormSubject.INVOICE, null)

            // registration status -> (formSubject -> contact chargeable -> result)
            val dataPoints = listOf(
                SalesTaxDataPoint(
                    registrationStatus = SalesTaxRegistrationStatus.REGISTERED,
                    subject = BILL_SUBJECT,
                    contactChargeable = YES,
                    result = NO
                ),
                SalesTaxDataPoint(
                    registrationStatus = SalesTaxRegistrationStatus.REGISTERED,
                    subject = BILL_SUBJECT,
                    contactChargeable = NO,
                    result = NO
                ),
                SalesTaxDataPoint(
                    registrationStatus = SalesTaxRegistrationStatus.REGISTERED,
                    subject = EXPENSE_SUBJECT,
                    contactChargeable = YES,
                    result = NO
                ),
                SalesTaxDataPoint(
                    registrationStatus = SalesTaxRegistrationStatus.REGISTERED,
                    subject = EXPENSE_SUBJECT,
                    contactChargeable = NO,
                    result = NO
                ),
                SalesTaxDataPoint(
                    registrationStatus = SalesTaxRegistrationStatus.REGISTERED,
                    subject = INVOICE_SUBJECT,
                    contactChargeable = YES,
                    result = YES
                ),
                SalesTaxDataPoint(
                    registrationStatus = SalesTaxRegistrationStatus.REGISTERED,
                    subject = INVOICE_SUBJECT,
                    contactChargeable = NO,
                    result = NO
                ),
                SalesTaxDataPoint(
                    registrationStatus = SalesTaxRegistrationStatus.REGISTERED,
                    subject = ESTIMATE_SUBJECT,
                    contactChargeable = YES,
                    result = YES
                ),
                SalesTaxDataPoint(
                    registrationStatus = SalesTaxRegistrationStatus.REGISTERED,
                    subject = ESTIMATE_SUBJECT,
                    contactChargeable = NO,
                    result = NO
                ),
                SalesTaxDataPoint(
                    registrationStatus = SalesTaxRegistrationStatus.REGISTERED,
                    subject = EXPLANATION_SALES,
                    contactChargeable = YES,
                    result = YES
                ),
                SalesTaxDataPoint(
                    registrationStatus = SalesTaxRegistrationStatus.REGISTERED,
                    subject = EXPLANATION_SALES,
                    contactChargeable = NO,
                    result = YES
                ),
                SalesTaxDataPoint(
                    registrationStatus = SalesTaxRegistrationStatus.REGISTERED,
                    subject = EXPLANATION_SALES_REFUND,
                    contactChargeable = YES,
                    result = YES
                ),
                SalesTaxDataPoint(
                    registrationStatus = SalesTaxRegistrationStatus.REGISTERED,
                    subject = EXPLANATION_SALES_REFUND,
                    contactChargeable = NO,
                    result = YES
                ),
                SalesTaxDataPoint(
                    registrationStatus = SalesTaxRegistrationStatus.REGISTERED,
                    subject = EXPLANATION_PAYMENT,
                    contactChargeable = YES,
                    result = NO
                ),
                SalesTaxDataPoint(
                    registrationStatus = SalesTaxRegistrationStatus.REGISTERED,
                    subject = EXPLANATION_PAYMENT,
                    contactChargeable = NO,
                    result = NO
                ),
                SalesTaxDataPoint(
                    registrationStatus = SalesTaxRegistrationStatus.REGISTERED,
                    subject = EXPLANATION_REFUND,
                    contactChargeable = YES,
                    result = NO
                ),
                SalesTaxDataPoint(
                    registrationStatus = SalesTaxRegistrationStatus.REGISTERED,
                    subject = EXPLANATION_REFUND,
                    contactChargeable = NO,
                    result = NO
                ),
                SalesTaxDataPoint(
                    registrationStatus = SalesTaxRegistrationStatus.REGISTERED,
                    subject = EXPLANATION_ASSET_PURCHASE,
                    contactChargeable = YES,
                    result = NO
                ),
                SalesTaxDataPoint(
                    registrationStatus = SalesTaxRegistrationStatus.REGISTERED,
                    subject = EXPLANATION_ASSET_PURCHASE,
                    contactChargeable = NO,
                    result = NO
                ),
                SalesTaxDataPoint(
                    registrationStatus = SalesTaxRegistrationStatus.REGISTERED,
                    subject = EXPLANATION_ASSET_DISPOSAL,
                    contactChargeable = YES,
                    result = YES
                ),
                SalesTaxDataPoint(
                    registrationStatus = SalesTaxRegistrationStatus.REGISTERED,
                    subject = EXPLANATION_ASSET_DISPOSAL,
                    contactChargeable = NO,
                    result = YES
                ),
                SalesTaxDataPoint(
                    registrationStatus = SalesTaxRegistrationStatus.REGISTERED,
                    subject = EXPLANATION_STOCK_PURCHASE,
                    contactChargeable = YES,
                    result = NO
                ),
                SalesTaxDataPoint(
                    registrationStatus = SalesTaxRegistrationStatus.REGISTERED,
                    subject = EXPLANATION_STOCK_PURCHASE,
                    contactChargeable = NO,
                    result = NO
                ),
                SalesTaxDataPoint(
                    registrationStatus = SalesTaxRegistrationStatus.REGISTERED,
                    subject = EXPLANATION_STOCK_SALE,
                    contactChargeable = YES,
                    result = YES
                ),
                SalesTaxDataPoint(
                    registrationStatus = SalesTaxRegistrationStatus.REGISTERED,
                    subject = EXPLANATION_STOCK_SALE,
                    contactChargeable = NO,
                    result = YES
                ),
                SalesTaxDataPoint(
                    registrationStatus = SalesTaxRegistrationStatus.REGISTERED,
                    subject = EXPLANATION_OTHER,
                    contactChargeable = YES,
                    result = NO
                ),
                SalesTaxDataPoint(
                    registrationStatus = SalesTaxRegistrationStatus.REGISTERED,
                    subject = EXPLANATION_OTHER,
                    contactChargeable = NO,
                    result = NO
                )
            )

            // build the rules map using the rules defined above
            fun buildRulesMap(): LinkedHashMap<SalesTaxRegistrationStatus, Any?> {
                // A new map is created on every call, so each instance owns its own.
                val rulesMap = LinkedHashMap<SalesTaxRegistrationStatus, Any?>()

                // map is used only for the side effects of its lambda; the list it returns is not
                // kept.
                dataPoints.map { dataPoint ->
                    // create registration status entry if it doesn't yet exist
                    if (!rulesMap.containsKey(dataPoint.registrationStatus)) {
                        rulesMap[dataPoint.registrationStatus] = LinkedHashMap<Any, Any>()
                    }
                    // The entry is read back after the insert so that a new entry and an existing
                    // one are handled alike.
                    val statusEntry = rulesMap[dataPoint.registrationStatus]

                    // The is check guards the cast below. This function only stores LinkedHashMaps
                    // at this level, so the check passes for every status entry.
                    @Suppress("UNCHECKED_CAST")
                    if (statusEntry is LinkedHashMap<*, *>) {
                        // A bare cast statement smart-casts statusEntry to LinkedHashMap<Any, Any>
                        // for the writes that follow. It is unchecked and comes after the is
                        // check, so it cannot throw.
                        statusEntry as LinkedHashMap<Any, Any>
                        // create subject entry if it doesn't yet exist
                        if (!statusEntry.containsKey(dataPoint.subject)) {
                            statusEntry[dataPoint.subject] = LinkedHashMap<Any, Any>()
                        }
                        val subjectEntry = statusEntry[dataPoint.subject]

                        @Suppress("UNCHECKED_CAST")
                        if (subjectEntry is LinkedHashMap<*, *>) {
                            // The same smart cast as for the status entry.
                            subjectEntry as LinkedHashMap<Any, Any>
                            // create result entry if it doesn't yet exist
                            if (!subjectEntry.containsKey(dataPoint.contactChargeable)) {
                                // The result is stored only if absent, so a repeated status,
                                // subject and flag would keep the first row's result. Each
                                // combination appears once in the current rows, so none is
                                // dropped. Example: (REGISTERED, INVOICE, true) stores true.
                                subjectEntry[dataPoint.contactChargeable] = dataPoint.result
                            }
                        }
                    }
                }

                // All entries currently sit under REGISTERED.
                return rulesMap
            }
        }
    }
}
