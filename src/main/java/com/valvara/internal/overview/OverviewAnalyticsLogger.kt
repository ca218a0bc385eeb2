/*
 * Turns an overview item type into a shortcut event name and sends it to the analytics handler
 * under the overview-shortcut category. Types with no name are skipped quietly, so no event is
 * logged for them.
 */
package com.valvara.internal.overview

import com.valvara.internal.analytics.AnalyticsHandler
import com.valvara.internal.analytics.Event
import com.valvara.internal.model.OverviewItem
import org.koin.core.KoinComponent

class OverviewAnalyticsLogger internal constructor(internal val analyticsHandler: AnalyticsHandler) : KoinComponent {

    /**
     * Analytics events for different overview item types.
     */
    internal fun logEventForType(type: OverviewItem.Type) {
        // A null name marks a type with no event: any type not listed here falls into the else
        // branch.
        val eventName: String? = when(type) {
            OverviewItem.Type.CASHFLOW -> "cashflow"
            OverviewItem.Type.P_AND_L -> "profit_and_loss"
            OverviewItem.Type.TAX_TIMELINE -> "tax_timeline"
            OverviewItem.Type.EXPENSES -> "expenses_main"
            OverviewItem.Type.BILLS -> "bills_main"
            OverviewItem.Type.BILLS_OPEN -> "bills_open"
            OverviewItem.Type.BILLS_OVERDUE -> "bills_overdue"
            OverviewItem.Type.INVOICES -> "invoices_main"
            OverviewItem.Type.INVOICES_OVERDUE -> "invoices_overdue"
            OverviewItem.Type.INVOICES_OPEN -> "invoices_open"
            OverviewItem.Type.INVOICES_DRAFT -> "invoices_draft"
            OverviewItem.Type.ESTIMATES -> "estimates_main"
            OverviewItem.Type.ESTIMATES_DRAFT -> "estimates_draft"
            OverviewItem.Type.ESTIMATES_OPEN -> "estimates_open"
            OverviewItem.Type.ESTIMATES_APPROVED -> "estimates_approved"
            OverviewItem.Type.TIMESLIPS -> "timeslips"
            OverviewItem.Type.BANK_BALANCE -> "banking_main"
            OverviewItem.Type.BANK_UNEXPLAINED -> "banking_unexplained"
            OverviewItem.Type.BANK_FOR_APPROVAL -> "banking_approval"
            else -> null
        }

        // This runs only when a name was found. For example, BILLS logs category OVERVIEW_SHORTCUT
        // with name bills_main, while a type that is not listed makes no call to the handler.
        eventName?.let {
            analyticsHandler.logEvent(Event(Event.CategoryType.OVERVIEW_SHORTCUT, it))
        }
    }
}
