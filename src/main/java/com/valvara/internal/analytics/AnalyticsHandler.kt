/*
 * Reports screen views, user properties, events and performance traces for one Activity or
 * Fragment through Firebase. The constructor registers the handler as a lifecycle observer, and
 * the ON_CREATE callback fetches the Firebase instances and reports the screen. Every other public
 * method reads those lateinit fields, so it must only be called after the owner has reached
 * ON_CREATE. Screen and trace names both come from the owner's runtime class name.
 */
package com.valvara.internal.analytics

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.valvara.internal.logger.FreeAgentLogger
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.perf.FirebasePerformance

internal class AnalyticsHandler(private val lifecycleOwner: LifecycleOwner) : LifecycleObserver, FreeAgentLogger {

    private val isEnabled = true

    private lateinit var firebaseAnalytics: FirebaseAnalytics
    private lateinit var firebasePerformance: FirebasePerformance

    init {
        // Registering here means a handler built before the owner is created gets the ON_CREATE
        // callback.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    // Sets up Firebase and reports the current screen once the owner is created
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    protected fun onResume() {
        if (isEnabled) {
            // A Fragment owner must be attached when ON_CREATE fires, or the !! throws
            // NullPointerException.
            val context: Activity =
                if (lifecycleOwner is Fragment) lifecycleOwner.activity!!
                else lifecycleOwner as Activity
            firebaseAnalytics = FirebaseAnalytics.getInstance(context)
            firebaseAnalytics.setCurrentScreen(context, mapScreenName(), null)
            firebasePerformance = FirebasePerformance.getInstance()
        }
    }

    /**
     * Until ON_CREATE has run, the lateinit firebaseAnalytics is unset and this call throws.
     */
    fun setUserDetails(user: UserAnalyticsDetails) {
        if (isEnabled) {
            firebaseAnalytics.setUserProperty("subscription_status", user.subscriptionStatus)
            firebaseAnalytics.setUserProperty("company_type", user.companyType.title)
            firebaseAnalytics.setUserProperty("company_id", user.companyId)
            firebaseAnalytics.setUserId(user.userId)
        }
    }

    fun logEvent(event: Event) {
        // Example: action "save" with context "invoice" gives "save_invoice"; a null context gives
        // just "save".
        val contextSuffix = if (event.analyticsContext != null) "_${event.analyticsContext}" else ""
        val eventName = "${event.action}$contextSuffix"
        if (isEnabled) {
            val firebaseBundle = Bundle()
            // Each event is sent as SELECT_CONTENT, so the name in both item parameters and the
            // category in CONTENT_TYPE are what set events apart.
            firebaseBundle.putString(FirebaseAnalytics.Param.ITEM_ID, eventName)
            firebaseBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, eventName)
            firebaseBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, event.category.title)
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, firebaseBundle)
        } else {
            // Only the debug log gets the event name and category on this branch.
            debug { "FIREBASE - Log Event: $eventName (${event.category.title})" }
        }
    }

    /**
     * The trace is created but not started here, and the proxy wraps null when disabled.
     */
    fun getPerformanceTrace(): TraceProxy {
        val trace = if (isEnabled) {
            // simpleName is null for anonymous classes, so "unknown" is used in that case.
            firebasePerformance.newTrace(mapTraceName() ?: "unknown")
        } else null
        return TraceProxy(trace)
    }

    /**
     * Matching is on the runtime class name, so renaming a class falls back to its raw name, e.g.
     * "BillsFragment" maps to "Bill List" but any unlisted class reports its own simple name.
     */
    private fun mapScreenName() = when (lifecycleOwner::class.simpleName) {
        "LoginActivity" -> "Login"
        "BankTransactionsFragment" -> "Bank Transaction List"
        "FragmentWeek" -> "Week Timeslip List"
        "BillsFragment" -> "Bill List"
        "NewTransactionActivity" -> "New Transaction View"
        "BillActivity" -> "Bill View"
        "EstimatesFragment" -> "Estimate List"
        "EstimateActivity" -> "Estimate View"
        "ExplanationActivity" -> "Explanation View"
        "ExpenseActivity" -> "Expense View"
        "ExpensesFragment" -> "Expense List"
        "ContactActivity" -> "Contact View"
        "ContactsActivity" -> "Contact List"
        "FileStoreActivity" -> "Files"
        "FilePreviewActivity" -> "File Preview"
        "BankingFragment" -> "Banking Tab"
        "MoneyInFragment" -> "Money In Tab"
        "MoneyOutFragment" -> "Money Out Tab"
        "InvoicesFragment" -> "Invoice List"
        "InvoiceActivity" -> "Invoice View"
        "RadarTodoListActivity" -> "Radar"
        "RadarAdminListActivity" -> "Radar Admin"
        "FragmentAll" -> "All Timeslip List"
        "PreferencesActivity" -> "Preference View"
        "SecurityActivity" -> "Security"
        "BankingIntegrationActivity" -> "Banking Connection"
        else -> lifecycleOwner::class.simpleName
    }

    /**
     * This list is separate from the screen names, so a class can have a trace name without a
     * screen name or the other way round.
     */
    private fun mapTraceName() = when (lifecycleOwner::class.simpleName) {
        "FragmentWeek" -> "weekly_timeslip_list"
        "ContactsActivity" -> "contact_list"
        "FragmentAll" -> "timeslip_list"
        "ExpensesFragment" -> "expense_list"
        "ProfitAndLossFragment" -> "profit_and_loss"
        "InsightsFragment" -> "home_info"
        "BillsFragment" -> "bill_list"
        "BankingFragment" -> "banking"
        "CashflowFragment" -> "cashflow_summary"
        "InvoicesFragment" -> "invoice_list"
        "BankFeedsActivity" -> "bank_feeds"
        "EstimatesFragment" -> "estimate_list"
        "BankTransactionsPageFragment" -> "bank_transactions_list"
        else -> lifecycleOwner::class.simpleName
    }
}
