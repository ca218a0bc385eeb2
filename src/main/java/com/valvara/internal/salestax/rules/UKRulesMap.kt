/*
 * Decides, from a form's registration status, subject and explanation type, whether EC VAT
 * reporting is on and whether the contact is chargeable, two things: whether sales tax is shown
 * and which EC VAT statuses apply. buildRulesMap folds a companion table of rows into four levels
 * of nested LinkedHashMaps keyed status, then (subject, explanation type) pair, then EC reporting
 * flag, then contact chargeable flag, each path ending in a (show, list index) pair. Both public
 * methods call resolveOutcome, which normalises the subject pair and walks those levels. The show
 * flag becomes showSalesTax's answer, and the index picks one of four lists in EC_STATUS_LISTS.
 * Any combination with no row yields false and an empty list.
 */
package com.valvara.internal.salestax.rules

import com.valvara.internal.enums.ECVATStatus
import com.valvara.internal.enums.FormSubject
import com.valvara.internal.enums.SalesTaxRegistrationStatus
import com.valvara.internal.libnetwork.model.api.common.ExplanationType
import com.valvara.internal.logger.FreeAgentLogger
import org.koin.core.Koin
import org.koin.core.KoinComponent

/**
 * Each instance builds its own rule map once, at construction, and after that only reads it, so
 * answers for the same inputs do not change over the instance's life. The class keeps no per-call
 * state, so the two public methods can be called in any order and any number of times.
 */
class UKRulesMap() : KoinComponent, FreeAgentLogger {

    /**
     * Four levels of nested LinkedHashMaps: status, then subject pair, then the EC reporting flag,
     * then the contact chargeable flag, ending in a (show, index) pair. The value type is Any, so
     * each level below the status must be cast back to a map when read, which is what
     * resolveOutcome does.
     */
    private val rulesMap = SalesTaxDataPoint.buildRulesMap()

    /**
     * Answers with the first half of the matched row. For example, NOT_REGISTERED with an INVOICE
     * subject and EC reporting off matches rows holding Pair(NO, NONE) whatever the chargeable
     * flag, so the answer is false. With EC reporting on, the rows hold Pair(YES, MOSS_ONLY) and
     * the answer becomes true.
     */
    fun showSalesTax(
        status: SalesTaxRegistrationStatus,
        subject: FormSubject?,
        explanationType: ExplanationType?,
        ecReportingEnabled: Boolean,
        contactChargeable: Boolean
    ): Boolean {
        // The explanation type can be passed for any subject. buildSubjectPair discards it unless
        // the subject is EXPLANATION, so callers do not have to clear it.
        val outcome = resolveOutcome(status, subject, explanationType, ecReportingEnabled, contactChargeable)
        // A missing row yields false rather than an error. Each public method does its own lookup,
        // so asking both questions for one form walks the map and builds the debug message twice.
        return outcome?.first ?: false
    }

    /**
     * Uses the second half of the matched row as an index into EC_STATUS_LISTS. For example,
     * REGISTERED with EXPLANATION and PAYMENT and EC reporting on matches Pair(YES, EXCEPT_MOSS),
     * index 2, giving UK_NON_EC, EC_GOODS and EC_SERVICES. The same with an INVOICE subject and a
     * chargeable contact gives Pair(YES, ALL), index 3, which adds EC_MOSS.
     */
    fun ecStatusList(
        status: SalesTaxRegistrationStatus,
        subject: FormSubject?,
        explanationType: ExplanationType?,
        ecReportingEnabled: Boolean,
        contactChargeable: Boolean
    ): List<ECVATStatus> {
        // This is the shared companion list, so the list returned is the same object for every
        // call that lands on the same index.
        val ecListCase  = SalesTaxDataPoint.EC_STATUS_LISTS
        // Example: DE_REGISTERED, EXPLANATION with SALES and EC reporting on matches Pair(YES,
        // MOSS_ONLY), so index 1 and a list holding EC_MOSS alone. With EC reporting off, the row
        // is Pair(NO, NONE) and the list is empty.
        val outcome = resolveOutcome(status, subject, explanationType, ecReportingEnabled, contactChargeable)
        // A missing row falls back to index 0, the empty list. Every NONE row gives the same list,
        // so the caller sees no difference between a miss and an explicit none.
        val ecListCaseID = outcome?.second ?: 0
        // Every index stored in dataPoints must lie between 0 and 3, the positions of
        // EC_STATUS_LISTS, because List.get throws IndexOutOfBoundsException for any other value.
        return ecListCase[ecListCaseID]
    }

    /**
     * Walks the four levels in order with a safe cast and a safe call at each step, so a missing
     * key or a value of the wrong type at any level yields null instead of an exception. The
     * generic casts are unchecked: at runtime only LinkedHashMap and Pair are tested, not their
     * type arguments. The types buildRulesMap stores must therefore match what these casts assume.
     */
    private fun resolveOutcome(
        status: SalesTaxRegistrationStatus,
        subject: FormSubject?,
        explanationType: ExplanationType?,
        ecReportingEnabled: Boolean,
        contactChargeable: Boolean
    ): Pair<Boolean, Int>? {
        // Example: REGISTERED, INVOICE, explanation type SALES, EC reporting true, chargeable
        // false. The status gives its subject map, and buildSubjectPair turns (INVOICE, SALES)
        // into (INVOICE, null), which finds the INVOICE entry. true then picks the EC reporting
        // entry and false the chargeable one, Pair(NO, ALL). So sales tax is hidden while
        // ecStatusList still returns all four statuses.
        val outcome = (
                (((rulesMap[status] as? LinkedHashMap<Any, Any>
                    )?.get(buildSubjectPair(subject, explanationType)) as? LinkedHashMap<Any, Any>
                        )?.get(ecReportingEnabled) as? LinkedHashMap<Any, Any>
                    )?.get(contactChargeable) as? Pair<Boolean, Int>
                )

        // The message built for debug names all five inputs and both parts of the outcome, for
        // hits and misses alike. On a miss, both parts read null.
        debug {
            "Rule outcome: stats: $status, " +
                    "subject: $subject, " +
                    "explanationType: $explanationType, " +
                    "ecReportingEnabled: $ecReportingEnabled, " +
                    "contactChargeable: $contactChargeable" +
                    " -> " +
                    "outcome: ${outcome?.first}, ${outcome?.second}."
        }

        // Null is the only sign of a missing row; showSalesTax turns it into false and
        // ecStatusList into index 0.
        return outcome
    }

    /**
     * Builds the subject-level key so that it equals one of the companion's subject constants. The
     * explanation type survives only for EXPLANATION. EXPENSE with REFUND becomes (EXPENSE, null)
     * and matches EXPENSE_SUBJECT, while EXPLANATION with REFUND stays (EXPLANATION, REFUND) and
     * matches EXPLANATION_REFUND.
     */
    private fun buildSubjectPair(
        subject: FormSubject?,
        explanationType: ExplanationType?
    ): Pair<FormSubject?, ExplanationType?> {
        // A null subject also takes the else branch, giving (null, null). No row has that key, so
        // the lookup misses.
        val validExplanationType = when (subject) {
            FormSubject.EXPLANATION -> validExplanationType(explanationType)
            else -> null
        }
        // Pair is a data class, so this new pair matches a stored key when both components are
        // equal; identity plays no part.
        return Pair(subject, validExplanationType)
    }

    /**
     * Keeps the eight explanation types that have their own rows and turns every other type, and
     * null, into null. That sends those explanations to the EXPLANATION_OTHER rows, which give
     * Pair(NO, NONE) in every status. This list and the companion's EXPLANATION_ constants must
     * change together: a type with rows but missing here never reaches its rows, and a type kept
     * here without rows makes the lookup miss.
     */
    private fun validExplanationType(type: ExplanationType?): ExplanationType? {
        return when (type) {
            // Only membership in this group matters; the order of the cases does not.
            ExplanationType.SALES,
            ExplanationType.SALES_REFUND,
            ExplanationType.PAYMENT,
            ExplanationType.REFUND,
            ExplanationType.ASSET_PURCHASE,
            ExplanationType.ASSET_DISPOSAL,
            ExplanationType.STOCK_PURCHASE,
            ExplanationType.SALE_OF_STOCK -> type
            else -> null
        }
    }

    /**
     * One row of the rule table. The second slot of subject holds an ExplanationType or null,
     * typed Any? so that non-explanation subjects fit. result holds the show flag first and an
     * EC_STATUS_LISTS index second. Rows are not read at lookup time: buildRulesMap spreads each
     * row's fields across the map levels and uses every field except result as a key.
     */
    class SalesTaxDataPoint(
        val registrationStatus: SalesTaxRegistrationStatus,
        val subject: Pair<FormSubject, Any?>,
        val ecVatReportingEnabled: Boolean,
        val contactChargeable: Boolean,
        val result: Pair<Boolean, Int>
    ) {
        /**
         * The companion's values are created once, on first use, and shared by every instance;
         * each instance still builds its own map from them.
         */
        companion object {
            /**
             * YES and NO are plain Booleans so that the rows read like a yes/no table. As row
             * arguments they become the Boolean keys of the two flag levels and the show half of
             * each result.
             */
            const val NO = false
            const val YES = true

            /**
             * These are positions in EC_STATUS_LISTS, not counts, and each must match the position
             * of the list it names. Reordering that list would change the meaning of every row.
             */
            const val NONE = 0
            /**
             * Position 1 holds EC_MOSS alone.
             */
            const val MOSS_ONLY = 1
            /**
             * Position 2 holds the three statuses other than EC_MOSS.
             */
            const val EXCEPT_MOSS = 2
            /**
             * Position 3 holds all four statuses.
             */
            const val ALL = 3

            /**
             * Non-explanation subjects carry null in the second slot, matching what
             * buildSubjectPair makes for them. The inferred Pair<FormSubject, Nothing?> still fits
             * the Pair<FormSubject, Any?> field because both type parameters of Pair are
             * covariant. BILL rows show tax in every status. Only REGISTERED with EC reporting on
             * gives EXCEPT_MOSS; every other BILL row gives NONE.
             */
            val BILL_SUBJECT = Pair(FormSubject.BILL, null)
            /**
             * ESTIMATE rows repeat the INVOICE_SUBJECT rows in every status.
             */
            val ESTIMATE_SUBJECT = Pair(FormSubject.ESTIMATE, null)
            /**
             * Unlike INVOICE, under REGISTRATION_APPLIED_FOR and REGISTERED these rows show tax
             * for either chargeable flag, with ALL under REGISTERED when EC reporting is on. Under
             * NOT_REGISTERED and DE_REGISTERED they show tax, with MOSS_ONLY, only when EC
             * reporting is on.
             */
            val EXPLANATION_SALES = Pair(FormSubject.EXPLANATION, ExplanationType.SALES)
            /**
             * SALES_REFUND rows repeat the EXPLANATION_SALES rows in every status.
             */
            val EXPLANATION_SALES_REFUND = Pair(FormSubject.EXPLANATION, ExplanationType.SALES_REFUND)
            /**
             * PAYMENT rows show tax in every status, with EXCEPT_MOSS for REGISTERED with EC
             * reporting on and NONE otherwise. The EXPLANATION_REFUND, EXPLANATION_ASSET_PURCHASE
             * and EXPLANATION_STOCK_PURCHASE rows follow the same pattern.
             */
            val EXPLANATION_PAYMENT = Pair(FormSubject.EXPLANATION, ExplanationType.PAYMENT)
            val EXPLANATION_REFUND = Pair(FormSubject.EXPLANATION, ExplanationType.REFUND)
            val EXPLANATION_ASSET_PURCHASE = Pair(FormSubject.EXPLANATION, ExplanationType.ASSET_PURCHASE)
            /**
             * ASSET_DISPOSAL rows hide tax under NOT_REGISTERED and otherwise follow the PAYMENT
             * pattern; the EXPLANATION_STOCK_SALE rows do the same.
             */
            val EXPLANATION_ASSET_DISPOSAL = Pair(FormSubject.EXPLANATION, ExplanationType.ASSET_DISPOSAL)
            val EXPLANATION_STOCK_PURCHASE = Pair(FormSubject.EXPLANATION, ExplanationType.STOCK_PURCHASE)
            /**
             * Holds SALE_OF_STOCK under a STOCK_SALE name, so validExplanationType must keep
             * SALE_OF_STOCK for these rows to be reached.
             */
            val EXPLANATION_STOCK_SALE = Pair(FormSubject.EXPLANATION, ExplanationType.SALE_OF_STOCK)
            /**
             * Catch-all key for explanations whose type is null or not one of the eight kept by
             * validExplanationType. Its rows give Pair(NO, NONE) in every status.
             */
            val EXPLANATION_OTHER = Pair(FormSubject.EXPLANATION, null)
            /**
             * EXPENSE rows repeat the BILL rows in every status.
             */
            val EXPENSE_SUBJECT = Pair(FormSubject.EXPENSE, null)
            /**
             * Under REGISTRATION_APPLIED_FOR, the INVOICE rows give Pair(YES, MOSS_ONLY) with EC
             * reporting on, Pair(YES, NONE) with it off for a chargeable contact, and Pair(NO,
             * NONE) with it off otherwise. Under REGISTERED, tax shows only for chargeable
             * contacts, and the index is ALL whenever EC reporting is on, even where tax is
             * hidden.
             */
            val INVOICE_SUBJECT = Pair(FormSubject.INVOICE, null)

            /**
             * The four candidate lists that a row's index chooses from. The empty first listOf()
             * takes its element type from the other three, so it is a List<ECVATStatus>. The lists
             * are created once and handed out as they are.
             */
            val EC_STATUS_LISTS = listOf(
                listOf(),
                listOf(ECVATStatus.EC_MOSS),
                listOf(ECVATStatus.UK_NON_EC, ECVATStatus.EC_GOODS, ECVATStatus.EC_SERVICES),
                listOf(
                    ECVATStatus.UK_NON_EC,
                    ECVATStatus.EC_GOODS,
                    ECVATStatus.EC_SERVICES,
                    ECVATStatus.EC_MOSS
                )
            )

            /**
             * 208 rows in four blocks: NOT_REGISTERED, REGISTRATION_APPLIED_FOR, REGISTERED and
             * DE_REGISTERED. Each block has thirteen subjects, with four rows per subject, one for
             * each pairing of the EC reporting flag (third argument) with the contact chargeable
             * flag (fourth). Every flag combination appears once per status and subject, so any of
             * these statuses with any of the thirteen subject keys finds a row. Only REGISTERED
             * uses EXCEPT_MOSS or ALL; the other three use only NONE and MOSS_ONLY.
             */
            val dataPoints = listOf(
                // NOT REGISTERED
                // BILL
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.NOT_REGISTERED,
                    BILL_SUBJECT,
                    YES,
                    YES,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.NOT_REGISTERED,
                    BILL_SUBJECT,
                    YES,
                    NO,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.NOT_REGISTERED,
                    BILL_SUBJECT,
                    NO,
                    YES,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.NOT_REGISTERED,
                    BILL_SUBJECT,
                    NO,
                    NO,
                    Pair(YES, NONE)
                ),
                // EXPENSE
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.NOT_REGISTERED,
                    EXPENSE_SUBJECT,
                    YES,
                    YES,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.NOT_REGISTERED,
                    EXPENSE_SUBJECT,
                    YES,
                    NO,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.NOT_REGISTERED,
                    EXPENSE_SUBJECT,
                    NO,
                    YES,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.NOT_REGISTERED,
                    EXPENSE_SUBJECT,
                    NO,
                    NO,
                    Pair(YES, NONE)
                ),
                // INVOICE
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.NOT_REGISTERED,
                    INVOICE_SUBJECT,
                    YES,
                    YES,
                    Pair(YES, MOSS_ONLY)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.NOT_REGISTERED,
                    INVOICE_SUBJECT,
                    YES,
                    NO,
                    Pair(YES, MOSS_ONLY)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.NOT_REGISTERED,
                    INVOICE_SUBJECT,
                    NO,
                    YES,
                    Pair(NO, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.NOT_REGISTERED,
                    INVOICE_SUBJECT,
                    NO,
                    NO,
                    Pair(NO, NONE)
                ),
                // ESTIMATE
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.NOT_REGISTERED,
                    ESTIMATE_SUBJECT,
                    YES,
                    YES,
                    Pair(YES, MOSS_ONLY)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.NOT_REGISTERED,
                    ESTIMATE_SUBJECT,
                    YES,
                    NO,
                    Pair(YES, MOSS_ONLY)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.NOT_REGISTERED,
                    ESTIMATE_SUBJECT,
                    NO,
                    YES,
                    Pair(NO, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.NOT_REGISTERED,
                    ESTIMATE_SUBJECT, NO,
                    NO,
                    Pair(NO, NONE)
                ),
                // EXPLANATION - SALES
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.NOT_REGISTERED,
                    EXPLANATION_SALES,
                    YES,
                    YES,
                    Pair(YES, MOSS_ONLY)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.NOT_REGISTERED,
                    EXPLANATION_SALES,
                    YES,
                    NO,
                    Pair(YES, MOSS_ONLY)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.NOT_REGISTERED,
                    EXPLANATION_SALES,
                    NO,
                    YES,
                    Pair(NO, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.NOT_REGISTERED,
                    EXPLANATION_SALES,
                    NO,
                    NO,
                    Pair(NO, NONE)
                ),
                // EXPLANATION - SALE REFUND
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.NOT_REGISTERED,
                    EXPLANATION_SALES_REFUND,
                    YES,
                    YES,
                    Pair(YES, MOSS_ONLY)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.NOT_REGISTERED,
                    EXPLANATION_SALES_REFUND,
                    YES,
                    NO,
                    Pair(YES, MOSS_ONLY)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.NOT_REGISTERED,
                    EXPLANATION_SALES_REFUND,
                    NO,
                    YES,
                    Pair(NO, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.NOT_REGISTERED,
                    EXPLANATION_SALES_REFUND,
                    NO,
                    NO,
                    Pair(NO, NONE)
                ),
                // EXPLANATION - PAYMENT
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.NOT_REGISTERED,
                    EXPLANATION_PAYMENT,
                    YES,
                    YES,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.NOT_REGISTERED,
                    EXPLANATION_PAYMENT,
                    YES,
                    NO,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.NOT_REGISTERED,
                    EXPLANATION_PAYMENT,
                    NO,
                    YES,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.NOT_REGISTERED,
                    EXPLANATION_PAYMENT,
                    NO,
                    NO,
                    Pair(YES, NONE)
                ),
                // EXPLANATION - REFUND
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.NOT_REGISTERED,
                    EXPLANATION_REFUND,
                    YES,
                    YES,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.NOT_REGISTERED,
                    EXPLANATION_REFUND,
                    YES,
                    NO,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.NOT_REGISTERED,
                    EXPLANATION_REFUND,
                    NO,
                    YES,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.NOT_REGISTERED,
                    EXPLANATION_REFUND,
                    NO,
                    NO,
                    Pair(YES, NONE)
                ),
                // EXPLANATION - ASSET PURCHASE
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.NOT_REGISTERED,
                    EXPLANATION_ASSET_PURCHASE,
                    YES,
                    YES,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.NOT_REGISTERED,
                    EXPLANATION_ASSET_PURCHASE,
                    YES,
                    NO,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.NOT_REGISTERED,
                    EXPLANATION_ASSET_PURCHASE,
                    NO,
                    YES,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.NOT_REGISTERED,
                    EXPLANATION_ASSET_PURCHASE,
                    NO,
                    NO,
                    Pair(YES, NONE)
                ),
                // EXPLANATION - ASSET DISPOSAL
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.NOT_REGISTERED,
                    EXPLANATION_ASSET_DISPOSAL,
                    YES,
                    YES,
                    Pair(NO, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.NOT_REGISTERED,
                    EXPLANATION_ASSET_DISPOSAL,
                    YES,
                    NO,
                    Pair(NO, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.NOT_REGISTERED,
                    EXPLANATION_ASSET_DISPOSAL,
                    NO,
                    YES,
                    Pair(NO, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.NOT_REGISTERED,
                    EXPLANATION_ASSET_DISPOSAL,
                    NO,
                    NO,
                    Pair(NO, NONE)
                ),
                // EXPLANATION - STOCK PURCHASE
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.NOT_REGISTERED,
                    EXPLANATION_STOCK_PURCHASE,
                    YES,
                    YES,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.NOT_REGISTERED,
                    EXPLANATION_STOCK_PURCHASE,
                    YES,
                    NO,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.NOT_REGISTERED,
                    EXPLANATION_STOCK_PURCHASE,
                    NO,
                    YES,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.NOT_REGISTERED,
                    EXPLANATION_STOCK_PURCHASE,
                    NO,
                    NO,
                    Pair(YES, NONE)
                ),
                // EXPLANATION - STOCK SALE
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.NOT_REGISTERED,
                    EXPLANATION_STOCK_SALE,
                    YES,
                    YES,
                    Pair(NO, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.NOT_REGISTERED,
                    EXPLANATION_STOCK_SALE,
                    YES,
                    NO,
                    Pair(NO, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.NOT_REGISTERED,
                    EXPLANATION_STOCK_SALE,
                    NO,
                    YES,
                    Pair(NO, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.NOT_REGISTERED,
                    EXPLANATION_STOCK_SALE,
                    NO,
                    NO,
                    Pair(NO, NONE)
                ),
                // EXPLANATION - OTHER
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.NOT_REGISTERED,
                    EXPLANATION_OTHER,
                    YES,
                    YES,
                    Pair(NO, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.NOT_REGISTERED,
                    EXPLANATION_OTHER,
                    YES,
                    NO,
                    Pair(NO, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.NOT_REGISTERED,
                    EXPLANATION_OTHER,
                    NO,
                    YES,
                    Pair(NO, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.NOT_REGISTERED,
                    EXPLANATION_OTHER,
                    NO,
                    NO,
                    Pair(NO, NONE)
                ),
                // REGISTRATION APPLIED
                // BILL
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTRATION_APPLIED_FOR,
                    BILL_SUBJECT,
                    YES,
                    YES,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTRATION_APPLIED_FOR,
                    BILL_SUBJECT,
                    YES,
                    NO,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTRATION_APPLIED_FOR,
                    BILL_SUBJECT,
                    NO,
                    YES,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTRATION_APPLIED_FOR,
                    BILL_SUBJECT,
                    NO,
                    NO,
                    Pair(YES, NONE)
                ),
                // EXPENSE
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTRATION_APPLIED_FOR,
                    EXPENSE_SUBJECT,
                    YES,
                    YES,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTRATION_APPLIED_FOR,
                    EXPENSE_SUBJECT,
                    YES,
                    NO,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTRATION_APPLIED_FOR,
                    EXPENSE_SUBJECT,
                    NO,
                    YES,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTRATION_APPLIED_FOR,
                    EXPENSE_SUBJECT,
                    NO,
                    NO,
                    Pair(YES, NONE)
                ),
                // INVOICE
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTRATION_APPLIED_FOR,
                    INVOICE_SUBJECT,
                    YES,
                    YES,
                    Pair(YES, MOSS_ONLY)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTRATION_APPLIED_FOR,
                    INVOICE_SUBJECT,
                    YES,
                    NO,
                    Pair(YES, MOSS_ONLY)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTRATION_APPLIED_FOR,
                    INVOICE_SUBJECT,
                    NO,
                    YES,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTRATION_APPLIED_FOR,
                    INVOICE_SUBJECT,
                    NO,
                    NO,
                    Pair(NO, NONE)
                ),
                // ESTIMATE
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTRATION_APPLIED_FOR,
                    ESTIMATE_SUBJECT,
                    YES,
                    YES,
                    Pair(YES, MOSS_ONLY)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTRATION_APPLIED_FOR,
                    ESTIMATE_SUBJECT,
                    YES,
                    NO,
                    Pair(YES, MOSS_ONLY)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTRATION_APPLIED_FOR,
                    ESTIMATE_SUBJECT,
                    NO,
                    YES,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTRATION_APPLIED_FOR,
                    ESTIMATE_SUBJECT,
                    NO,
                    NO,
                    Pair(NO, NONE)
                ),
                // EXPLANATION - SALES
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTRATION_APPLIED_FOR,
                    EXPLANATION_SALES,
                    YES,
                    YES,
                    Pair(YES, MOSS_ONLY)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTRATION_APPLIED_FOR,
                    EXPLANATION_SALES,
                    YES,
                    NO,
                    Pair(YES, MOSS_ONLY)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTRATION_APPLIED_FOR,
                    EXPLANATION_SALES,
                    NO,
                    YES,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTRATION_APPLIED_FOR,
                    EXPLANATION_SALES,
                    NO,
                    NO,
                    Pair(YES, NONE)
                ),
                // EXPLANATION - SALES REFUND
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTRATION_APPLIED_FOR,
                    EXPLANATION_SALES_REFUND,
                    YES,
                    YES,
                    Pair(YES, MOSS_ONLY)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTRATION_APPLIED_FOR,
                    EXPLANATION_SALES_REFUND,
                    YES,
                    NO,
                    Pair(YES, MOSS_ONLY)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTRATION_APPLIED_FOR,
                    EXPLANATION_SALES_REFUND,
                    NO,
                    YES,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTRATION_APPLIED_FOR,
                    EXPLANATION_SALES_REFUND,
                    NO,
                    NO,
                    Pair(YES, NONE)
                ),
                // EXPLANATION - PAYMENT
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTRATION_APPLIED_FOR,
                    EXPLANATION_PAYMENT,
                    YES,
                    YES,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTRATION_APPLIED_FOR,
                    EXPLANATION_PAYMENT,
                    YES,
                    NO,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTRATION_APPLIED_FOR,
                    EXPLANATION_PAYMENT,
                    NO,
                    YES,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTRATION_APPLIED_FOR,
                    EXPLANATION_PAYMENT,
                    NO,
                    NO,
                    Pair(YES, NONE)
                ),
                // EXPLANATION - REFUND
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTRATION_APPLIED_FOR,
                    EXPLANATION_REFUND,
                    YES,
                    YES,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTRATION_APPLIED_FOR,
                    EXPLANATION_REFUND,
                    YES,
                    NO,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTRATION_APPLIED_FOR,
                    EXPLANATION_REFUND,
                    NO,
                    YES,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTRATION_APPLIED_FOR,
                    EXPLANATION_REFUND,
                    NO,
                    NO,
                    Pair(YES, NONE)
                ),
                // EXPLANATION - ASSET PURCHASE
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTRATION_APPLIED_FOR,
                    EXPLANATION_ASSET_PURCHASE,
                    YES,
                    YES,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTRATION_APPLIED_FOR,
                    EXPLANATION_ASSET_PURCHASE,
                    YES,
                    NO,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTRATION_APPLIED_FOR,
                    EXPLANATION_ASSET_PURCHASE,
                    NO,
                    YES,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTRATION_APPLIED_FOR,
                    EXPLANATION_ASSET_PURCHASE,
                    NO,
                    NO,
                    Pair(YES, NONE)
                ),
                // EXPLANATION - ASSET DISPOSAL
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTRATION_APPLIED_FOR,
                    EXPLANATION_ASSET_DISPOSAL,
                    YES,
                    YES,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTRATION_APPLIED_FOR,
                    EXPLANATION_ASSET_DISPOSAL,
                    YES,
                    NO,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTRATION_APPLIED_FOR,
                    EXPLANATION_ASSET_DISPOSAL,
                    NO,
                    YES,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTRATION_APPLIED_FOR,
                    EXPLANATION_ASSET_DISPOSAL,
                    NO,
                    NO,
                    Pair(YES, NONE)
                ),
                // EXPLANATION - STOCK PURCHASE
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTRATION_APPLIED_FOR,
                    EXPLANATION_STOCK_PURCHASE,
                    YES,
                    YES,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTRATION_APPLIED_FOR,
                    EXPLANATION_STOCK_PURCHASE,
                    YES,
                    NO,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTRATION_APPLIED_FOR,
                    EXPLANATION_STOCK_PURCHASE,
                    NO,
                    YES,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTRATION_APPLIED_FOR,
                    EXPLANATION_STOCK_PURCHASE,
                    NO,
                    NO,
                    Pair(YES, NONE)
                ),
                // EXPLANATION - STOCK SALE
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTRATION_APPLIED_FOR,
                    EXPLANATION_STOCK_SALE,
                    YES,
                    YES,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTRATION_APPLIED_FOR,
                    EXPLANATION_STOCK_SALE,
                    YES,
                    NO,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTRATION_APPLIED_FOR,
                    EXPLANATION_STOCK_SALE,
                    NO,
                    YES,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTRATION_APPLIED_FOR,
                    EXPLANATION_STOCK_SALE,
                    NO,
                    NO,
                    Pair(YES, NONE)
                ),
                // EXPLANATION - OTHER
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTRATION_APPLIED_FOR,
                    EXPLANATION_OTHER,
                    YES,
                    YES,
                    Pair(NO, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTRATION_APPLIED_FOR,
                    EXPLANATION_OTHER,
                    YES,
                    NO,
                    Pair(NO, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTRATION_APPLIED_FOR,
                    EXPLANATION_OTHER,
                    NO,
                    YES,
                    Pair(NO, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTRATION_APPLIED_FOR,
                    EXPLANATION_OTHER,
                    NO,
                    NO,
                    Pair(NO, NONE)
                ),
                // REGISTERED
                // BILL
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTERED,
                    BILL_SUBJECT,
                    YES,
                    YES,
                    Pair(YES, EXCEPT_MOSS)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTERED,
                    BILL_SUBJECT,
                    YES,
                    NO,
                    Pair(YES, EXCEPT_MOSS)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTERED,
                    BILL_SUBJECT,
                    NO,
                    YES,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTERED,
                    BILL_SUBJECT,
                    NO,
                    NO,
                    Pair(YES, NONE)
                ),
                // EXPENSE
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTERED,
                    EXPENSE_SUBJECT,
                    YES,
                    YES,
                    Pair(YES, EXCEPT_MOSS)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTERED,
                    EXPENSE_SUBJECT,
                    YES,
                    NO,
                    Pair(YES, EXCEPT_MOSS)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTERED,
                    EXPENSE_SUBJECT,
                    NO,
                    YES,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTERED,
                    EXPENSE_SUBJECT,
                    NO,
                    NO,
                    Pair(YES, NONE)
                ),
                // INVOICE
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTERED,
                    INVOICE_SUBJECT,
                    YES,
                    YES,
                    Pair(YES, ALL)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTERED,
                    INVOICE_SUBJECT,
                    YES,
                    NO,
                    Pair(NO, ALL)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTERED,
                    INVOICE_SUBJECT,
                    NO,
                    YES,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTERED,
                    INVOICE_SUBJECT,
                    NO,
                    NO,
                    Pair(NO, NONE)
                ),
                // ESTIMATE
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTERED,
                    ESTIMATE_SUBJECT,
                    YES,
                    YES,
                    Pair(YES, ALL)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTERED,
                    ESTIMATE_SUBJECT,
                    YES,
                    NO,
                    Pair(NO, ALL)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTERED,
                    ESTIMATE_SUBJECT,
                    NO,
                    YES,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTERED,
                    ESTIMATE_SUBJECT,
                    NO,
                    NO,
                    Pair(NO, NONE)
                ),
                // EXPLANATION - SALES
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTERED,
                    EXPLANATION_SALES,
                    YES,
                    YES,
                    Pair(YES, ALL)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTERED,
                    EXPLANATION_SALES,
                    YES,
                    NO,
                    Pair(YES, ALL)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTERED,
                    EXPLANATION_SALES,
                    NO,
                    YES,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTERED,
                    EXPLANATION_SALES,
                    NO,
                    NO,
                    Pair(YES, NONE)
                ),
                // EXPLANATION - SALES REFUND
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTERED,
                    EXPLANATION_SALES_REFUND,
                    YES,
                    YES,
                    Pair(YES, ALL)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTERED,
                    EXPLANATION_SALES_REFUND,
                    YES,
                    NO,
                    Pair(YES, ALL)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTERED,
                    EXPLANATION_SALES_REFUND,
                    NO,
                    YES,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTERED,
                    EXPLANATION_SALES_REFUND,
                    NO,
                    NO,
                    Pair(YES, NONE)
                ),
                // EXPLANATION - PAYMENT
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTERED,
                    EXPLANATION_PAYMENT,
                    YES,
                    YES,
                    Pair(YES, EXCEPT_MOSS)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTERED,
                    EXPLANATION_PAYMENT,
                    YES,
                    NO,
                    Pair(YES, EXCEPT_MOSS)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTERED,
                    EXPLANATION_PAYMENT,
                    NO,
                    YES,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTERED,
                    EXPLANATION_PAYMENT,
                    NO,
                    NO,
                    Pair(YES, NONE)
                ),
                // EXPLANATION - REFUND
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTERED,
                    EXPLANATION_REFUND,
                    YES,
                    YES,
                    Pair(YES, EXCEPT_MOSS)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTERED,
                    EXPLANATION_REFUND,
                    YES,
                    NO,
                    Pair(YES, EXCEPT_MOSS)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTERED,
                    EXPLANATION_REFUND,
                    NO,
                    YES,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTERED,
                    EXPLANATION_REFUND,
                    NO,
                    NO,
                    Pair(YES, NONE)
                ),
                // EXPLANATION - ASSET PURCHASE
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTERED,
                    EXPLANATION_ASSET_PURCHASE,
                    YES,
                    YES,
                    Pair(YES, EXCEPT_MOSS)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTERED,
                    EXPLANATION_ASSET_PURCHASE,
                    YES,
                    NO,
                    Pair(YES, EXCEPT_MOSS)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTERED,
                    EXPLANATION_ASSET_PURCHASE,
                    NO,
                    YES,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTERED,
                    EXPLANATION_ASSET_PURCHASE,
                    NO,
                    NO,
                    Pair(YES, NONE)
                ),
                // EXPLANATION - ASSET DISPOSAL
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTERED,
                    EXPLANATION_ASSET_DISPOSAL,
                    YES,
                    YES,
                    Pair(YES, EXCEPT_MOSS)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTERED,
                    EXPLANATION_ASSET_DISPOSAL,
                    YES,
                    NO,
                    Pair(YES, EXCEPT_MOSS)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTERED,
                    EXPLANATION_ASSET_DISPOSAL,
                    NO,
                    YES,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTERED,
                    EXPLANATION_ASSET_DISPOSAL,
                    NO,
                    NO,
                    Pair(YES, NONE)
                ),
                // EXPLANATION - STOCK PURCHASE
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTERED,
                    EXPLANATION_STOCK_PURCHASE,
                    YES,
                    YES,
                    Pair(YES, EXCEPT_MOSS)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTERED,
                    EXPLANATION_STOCK_PURCHASE,
                    YES,
                    NO,
                    Pair(YES, EXCEPT_MOSS)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTERED,
                    EXPLANATION_STOCK_PURCHASE,
                    NO,
                    YES,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTERED,
                    EXPLANATION_STOCK_PURCHASE,
                    NO,
                    NO,
                    Pair(YES, NONE)
                ),
                // EXPLANATION - STOCK SALE
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTERED,
                    EXPLANATION_STOCK_SALE,
                    YES,
                    YES,
                    Pair(YES, EXCEPT_MOSS)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTERED,
                    EXPLANATION_STOCK_SALE,
                    YES,
                    NO,
                    Pair(YES, EXCEPT_MOSS)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTERED,
                    EXPLANATION_STOCK_SALE,
                    NO,
                    YES,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTERED,
                    EXPLANATION_STOCK_SALE,
                    NO,
                    NO,
                    Pair(YES, NONE)
                ),
                // EXPLANATION - OTHER
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTERED,
                    EXPLANATION_OTHER,
                    YES,
                    YES,
                    Pair(NO, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTERED,
                    EXPLANATION_OTHER,
                    YES,
                    NO,
                    Pair(NO, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTERED,
                    EXPLANATION_OTHER,
                    NO,
                    YES,
                    Pair(NO, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.REGISTERED,
                    EXPLANATION_OTHER,
                    NO,
                    NO,
                    Pair(NO, NONE)
                ),
                // DE-REGISTERED
                // BILL
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.DE_REGISTERED,
                    BILL_SUBJECT,
                    YES,
                    YES,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.DE_REGISTERED,
                    BILL_SUBJECT,
                    YES,
                    NO,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.DE_REGISTERED,
                    BILL_SUBJECT,
                    NO,
                    YES,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.DE_REGISTERED,
                    BILL_SUBJECT,
                    NO,
                    NO,
                    Pair(YES, NONE)
                ),
                // EXPENSE
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.DE_REGISTERED,
                    EXPENSE_SUBJECT,
                    YES,
                    YES,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.DE_REGISTERED,
                    EXPENSE_SUBJECT,
                    YES,
                    NO,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.DE_REGISTERED,
                    EXPENSE_SUBJECT,
                    NO,
                    YES,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.DE_REGISTERED,
                    EXPENSE_SUBJECT,
                    NO,
                    NO,
                    Pair(YES, NONE)
                ),
                // INVOICE
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.DE_REGISTERED,
                    INVOICE_SUBJECT,
                    YES,
                    YES,
                    Pair(YES, MOSS_ONLY)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.DE_REGISTERED,
                    INVOICE_SUBJECT,
                    YES,
                    NO,
                    Pair(YES, MOSS_ONLY)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.DE_REGISTERED,
                    INVOICE_SUBJECT,
                    NO,
                    YES,
                    Pair(NO, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.DE_REGISTERED,
                    INVOICE_SUBJECT,
                    NO,
                    NO,
                    Pair(NO, NONE)
                ),
                // ESTIMATE
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.DE_REGISTERED,
                    ESTIMATE_SUBJECT,
                    YES,
                    YES,
                    Pair(YES, MOSS_ONLY)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.DE_REGISTERED,
                    ESTIMATE_SUBJECT,
                    YES,
                    NO,
                    Pair(YES, MOSS_ONLY)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.DE_REGISTERED,
                    ESTIMATE_SUBJECT,
                    NO,
                    YES,
                    Pair(NO, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.DE_REGISTERED,
                    ESTIMATE_SUBJECT,
                    NO,
                    NO,
                    Pair(NO, NONE)
                ),
                // EXPLANATION - SALES
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.DE_REGISTERED,
                    EXPLANATION_SALES,
                    YES,
                    YES,
                    Pair(YES, MOSS_ONLY)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.DE_REGISTERED,
                    EXPLANATION_SALES,
                    YES,
                    NO,
                    Pair(YES, MOSS_ONLY)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.DE_REGISTERED,
                    EXPLANATION_SALES,
                    NO,
                    YES,
                    Pair(NO, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.DE_REGISTERED,
                    EXPLANATION_SALES,
                    NO,
                    NO,
                    Pair(NO, NONE)
                ),
                // EXPLANATION - SALES REFUND
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.DE_REGISTERED,
                    EXPLANATION_SALES_REFUND,
                    YES,
                    YES,
                    Pair(YES, MOSS_ONLY)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.DE_REGISTERED,
                    EXPLANATION_SALES_REFUND,
                    YES,
                    NO,
                    Pair(YES, MOSS_ONLY)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.DE_REGISTERED,
                    EXPLANATION_SALES_REFUND,
                    NO,
                    YES,
                    Pair(NO, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.DE_REGISTERED,
                    EXPLANATION_SALES_REFUND,
                    NO,
                    NO,
                    Pair(NO, NONE)
                ),
                // EXPLANATION - PAYMENT
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.DE_REGISTERED,
                    EXPLANATION_PAYMENT,
                    YES,
                    YES,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.DE_REGISTERED,
                    EXPLANATION_PAYMENT,
                    YES,
                    NO,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.DE_REGISTERED,
                    EXPLANATION_PAYMENT,
                    NO,
                    YES,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.DE_REGISTERED,
                    EXPLANATION_PAYMENT,
                    NO,
                    NO,
                    Pair(YES, NONE)
                ),
                // EXPLANATION - REFUND
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.DE_REGISTERED,
                    EXPLANATION_REFUND,
                    YES,
                    YES,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.DE_REGISTERED,
                    EXPLANATION_REFUND,
                    YES,
                    NO,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.DE_REGISTERED,
                    EXPLANATION_REFUND,
                    NO,
                    YES,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.DE_REGISTERED,
                    EXPLANATION_REFUND,
                    NO,
                    NO,
                    Pair(YES, NONE)
                ),
                // EXPLANATION - ASSET PURCHASE
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.DE_REGISTERED,
                    EXPLANATION_ASSET_PURCHASE,
                    YES,
                    YES,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.DE_REGISTERED,
                    EXPLANATION_ASSET_PURCHASE,
                    YES,
                    NO,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.DE_REGISTERED,
                    EXPLANATION_ASSET_PURCHASE,
                    NO,
                    YES,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.DE_REGISTERED,
                    EXPLANATION_ASSET_PURCHASE,
                    NO,
                    NO,
                    Pair(YES, NONE)
                ),
                // EXPLANATION - ASSET DISPOSAL
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.DE_REGISTERED,
                    EXPLANATION_ASSET_DISPOSAL,
                    YES,
                    YES,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.DE_REGISTERED,
                    EXPLANATION_ASSET_DISPOSAL,
                    YES,
                    NO,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.DE_REGISTERED,
                    EXPLANATION_ASSET_DISPOSAL,
                    NO,
                    YES,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.DE_REGISTERED,
                    EXPLANATION_ASSET_DISPOSAL,
                    NO,
                    NO,
                    Pair(YES, NONE)
                ),
                // EXPLANATION - STOCK PURCHASE
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.DE_REGISTERED,
                    EXPLANATION_STOCK_PURCHASE,
                    YES,
                    YES,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.DE_REGISTERED,
                    EXPLANATION_STOCK_PURCHASE,
                    YES,
                    NO,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.DE_REGISTERED,
                    EXPLANATION_STOCK_PURCHASE,
                    NO,
                    YES,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.DE_REGISTERED,
                    EXPLANATION_STOCK_PURCHASE,
                    NO,
                    NO,
                    Pair(YES, NONE)
                ),
                // EXPLANATION - STOCK SALE
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.DE_REGISTERED,
                    EXPLANATION_STOCK_SALE,
                    YES,
                    YES,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.DE_REGISTERED,
                    EXPLANATION_STOCK_SALE,
                    YES,
                    NO,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.DE_REGISTERED,
                    EXPLANATION_STOCK_SALE,
                    NO,
                    YES,
                    Pair(YES, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.DE_REGISTERED,
                    EXPLANATION_STOCK_SALE,
                    NO,
                    NO,
                    Pair(YES, NONE)
                ),
                // EXPLANATION - OTHER
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.DE_REGISTERED,
                    EXPLANATION_OTHER,
                    YES,
                    YES,
                    Pair(NO, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.DE_REGISTERED,
                    EXPLANATION_OTHER,
                    YES,
                    NO,
                    Pair(NO, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.DE_REGISTERED,
                    EXPLANATION_OTHER,
                    NO,
                    YES,
                    Pair(NO, NONE)
                ),
                SalesTaxDataPoint(
                    SalesTaxRegistrationStatus.DE_REGISTERED,
                    EXPLANATION_OTHER,
                    NO,
                    NO,
                    Pair(NO, NONE)
                )
            )

            /**
             * Folds dataPoints into the nested map that resolveOutcome reads: a map per status, a
             * map per subject pair inside it, a map per EC flag inside that, and each result
             * stored under its chargeable flag. Each call creates new maps, so instances never
             * share map objects; the result pairs stored are the rows' own Pair objects.
             */
            fun buildRulesMap(): LinkedHashMap<SalesTaxRegistrationStatus, Any> {
                // Keys keep the order of their first appearance in dataPoints because
                // LinkedHashMap preserves insertion order; lookups by key do not depend on that
                // order.
                val masterMap = linkedMapOf<SalesTaxRegistrationStatus, Any>()

                // A level map is created the first time its key is seen and reused for later rows
                // with the same key. For example, the four NOT_REGISTERED BILL rows share one
                // subject entry, which splits into two EC flag maps holding two results each.
                dataPoints.forEach { point ->
                    if (!masterMap.containsKey(point.registrationStatus)) {
                        // Starts empty; this row and later rows with the same status fill it.
                        masterMap[point.registrationStatus] = linkedMapOf<Any, Any>()
                    }
                    // This function only puts LinkedHashMaps at this level, so the cast succeeds
                    // for every value stored here. The cast is unchecked, so only the
                    // LinkedHashMap type is tested.
                    val subjeftMap = masterMap[point.registrationStatus] as? LinkedHashMap<Any, Any>

                    // When the map is null, the comparison is null == false, which is false. So
                    // this branch, and the !! in it, only run when the map exists.
                    if (subjeftMap?.containsKey(point.subject) == false) {
                        // Rows whose subject pairs are equal share this entry, since Pair equality
                        // compares components.
                        subjeftMap!![point.subject] = linkedMapOf<Any, Any>()
                    }
                    // The map is read back after the insert so that one variable covers both a new
                    // map and an existing one. The cast is unchecked, like the one above.
                    val ecVATReportingMap = subjeftMap?.get(point.subject) as? LinkedHashMap<Any, Any>

                    // The keys at this level are the Booleans true and false, so each subject map
                    // ends up with at most two entries.
                    if (ecVATReportingMap?.containsKey(point.ecVatReportingEnabled) == false) {
                        // The same null-safe guard as at the subject level: the !! only runs when
                        // the map is present.
                        ecVATReportingMap!![point.ecVatReportingEnabled] = linkedMapOf<Any, Any>()
                    }
                    // The same create-then-read pattern as the levels above, so new and existing
                    // maps are handled alike.
                    val contactChargeableMap =
                        ecVATReportingMap?.get(point.ecVatReportingEnabled) as? LinkedHashMap<Any, Any>

                    // The result is stored only if absent. If the same status, subject and flag
                    // pair were listed twice, the first row would win and the later one would be
                    // dropped without any message. The current rows hold one entry per
                    // combination, so nothing is dropped.
                    if (contactChargeableMap?.containsKey(point.contactChargeable) == false) {
                        // Example: the row (REGISTERED, INVOICE_SUBJECT, YES, NO, Pair(NO, ALL))
                        // ends up as masterMap[REGISTERED][(INVOICE, null)][true][false] =
                        // Pair(NO, ALL).
                        contactChargeableMap!![point.contactChargeable] = point.result
                    }
                }
                // The caller keeps this map private and only reads it.
                return masterMap
            }
        }
    }
}
