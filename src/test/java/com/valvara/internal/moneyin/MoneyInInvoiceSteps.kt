/*
 * Walks a live view tree by visible text and drives the invoice screens the way a user does: find,
 * tap and type, each followed by a short idle so posted work runs before the next check.
 * openMoneyIn, openInvoices and openInvoice chain, each starting from the screen the previous one
 * returned. Each fails through check when its wait times out. Menu state is read only after the
 * options menu is invalidated. Server records are looked up by their reference field.
 */
package com.valvara.internal.moneyin

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.valvara.internal.AppHost
import com.valvara.internal.moneyin.invoices.invoice.InvoiceActivity
import com.valvara.internal.overview.OverviewActivity
import org.robolectric.Shadows.shadowOf

/** Steps of the money-in invoice jobs, taken as a user takes them. */
object MoneyInInvoiceSteps {

    /** The first view under [root] whose text is exactly [text], or null. */
    fun withText(root: View, text: String): TextView? = when {
        // A hidden view hides its whole subtree, so text under an invisible or gone parent never
        // matches.
        root.visibility != View.VISIBLE -> null
        root is TextView && root.text?.toString() == text -> root
        // Children are searched depth first in order, and the sequence stops at the first match.
        root is ViewGroup -> (0 until root.childCount).asSequence().mapNotNull { withText(root.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    /** Taps the view showing [text], or the nearest parent that takes taps. */
    fun tap(root: View, text: String) {
        // The failure message lists the visible texts so it shows what was on screen instead.
        var v: View? = withText(root, text) ?: error("no '$text' in ${AppHost.visibleTexts(root)}")
        // Climbs from the matched view to the first ancestor with a click listener; if none has
        // one, v ends as null and the next line fails.
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        (v ?: error("'$text' takes no taps")).performClick()
        // The condition never holds, so this only lets the tap's effects run for 200 ms.
        AppHost.idleUntil(200) { false }
    }

    /**
     * root is a function so it is looked up again on every poll, which lets the view appear or be
     * replaced during the wait; the default limit is 20 s.
     */
    fun waitForText(root: () -> View?, text: String, timeoutMs: Long = 20_000): Boolean =
        AppHost.idleUntil(timeoutMs) { root()?.let { withText(it, text) } != null }

    /** Types into the edit text inside a form field. */
    fun type(field: View, text: String) {
        // Takes the first EditText in a pre-order walk of field; first throws when the field holds
        // none.
        val edit = if (field is EditText) field else allOf(field).filterIsInstance<EditText>().first()
        edit.setText(text)
        AppHost.idleUntil(100) { false }
    }

    /**
     * Pre-order list of v followed by all its descendants.
     */
    private fun allOf(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { allOf(v.getChildAt(it)) } else emptyList()

    /** Overview → money-in tab. */
    fun openMoneyIn(overview: OverviewActivity): View {
        overview.findViewById<View>(com.valvara.mobile.R.id.money_in_graph).performClick()
        // The summary counts as loaded once its recycler shows the text Invoices.
        check(waitForText({ overview.findViewById(R.id.overview_recycler) }, "Invoices")) { "no money-in summary" }
        return overview.findViewById(R.id.overview_recycler)
    }

    /** Money-in tab → the invoices card's row [row] (e.g. "Invoices") → the invoices list. */
    fun openInvoices(overview: OverviewActivity, row: String = "Invoices"): View {
        tap(openMoneyIn(overview), row)
        // The list counts as loaded once it has at least one row.
        check(AppHost.idleUntil { overview.findViewById<View>(R.id.invoices_recycler)?.let { (it as ViewGroup).childCount > 0 } == true }) { "no invoices list" }
        return overview.findViewById(R.id.invoices_recycler)
    }

    /** The invoices list → tap the row with [reference] → the invoice screen, loaded. */
    fun openInvoice(overview: OverviewActivity, reference: String, row: String = "Invoices"): InvoiceActivity {
        tap(openInvoices(overview, row), reference)
        var invoice: InvoiceActivity? = null
        check(AppHost.idleUntil { invoice = AppHost.follow(overview, InvoiceActivity::class.java)?.get(); invoice != null }) { "no invoice screen" }
        val screen = invoice!!
        // Loaded means the progress gears are not visible and either line items or the no-items
        // label show.
        check(AppHost.idleUntil { screen.findViewById<View>(R.id.invoice_progress_gears).visibility != View.VISIBLE && itemsShown(screen) }) { "invoice not loaded" }
        return screen
    }

    /**
     * Elvis binds before the comparison, so a missing recycler counts as 0 rows. Example: no
     * recycler gives 0 > 0, which is false, so the result falls to the no-items label.
     */
    fun itemsShown(screen: Activity): Boolean =
        screen.findViewById<ViewGroup>(R.id.chargeable_items_recycler)?.childCount ?: 0 > 0 ||
            screen.findViewById<View>(R.id.no_chargeable_items_label)?.visibility == View.VISIBLE

    /** The texts of the invoice form, status header and line items. */
    fun shown(screen: Activity): List<String> = AppHost.visibleTexts(screen.findViewById(R.id.root))

    /** Taps the positive button of the confirmation dialog now showing. */
    fun confirm() {
        (org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog)
            .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
    }

    /** The visible items of an activity's options menu, by id. */
    fun menuShows(activity: Activity, id: Int): Boolean {
        activity.invalidateOptionsMenu()
        AppHost.idleUntil(100) { false }
        // An item missing from the menu counts as not shown.
        return activity.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).menu.findItem(id)?.isVisible == true
    }

    /** A company's stored record of a collection with [reference]. */
    fun stored(server: com.valvara.apistub.ApiServer, coll: String, reference: String, companyId: Int = 1) =
        server.records(companyId, coll).firstOrNull { it.get("reference")?.asString == reference }
}
