package com.valvara.internal.featurebanking

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.valvara.internal.AppHost
import com.valvara.internal.featurebanking.explanation.ExplanationActivity
import com.valvara.internal.featurebanking.transactions.BankTransactionsFragment
import com.valvara.internal.featurebanking.transactions.BankTransactionsPageFragment
import com.valvara.internal.overview.OverviewActivity

/** Screen steps of the banking jobs, as a user takes them. */
object BankingSteps {

    /** Taps the Banking tab and waits for its account cards. */
    fun openBankingTab(overview: OverviewActivity): RecyclerView {
        overview.findViewById<View>(com.valvara.internal.R.id.banking_graph).performClick()
        var list: RecyclerView? = null
        check(AppHost.idleUntil {
            list = overview.findViewById(R.id.overview_recycler)
            (list?.childCount ?: 0) >= 3
        }) { "no bank accounts on the banking tab" }
        return list!!
    }

    /** The text views under [root] whose text holds [text]. */
    fun textViews(root: View, text: String): List<TextView> = when {
        root.visibility != View.VISIBLE -> emptyList()
        root is TextView -> listOfNotNull(root.takeIf { it.text?.toString()?.contains(text) == true })
        root is ViewGroup -> (0 until root.childCount).flatMap { textViews(root.getChildAt(it), text) }
        else -> emptyList()
    }

    /** Taps the [index]th visible text holding [text] (or the row around it), as a finger would. */
    fun tapText(root: View, text: String, index: Int = 0) {
        fun tappable(v: View): View? {
            var view: View? = v
            while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
            return view
        }
        val targets = textViews(root, text).sortedBy { if (it.text.toString() == text) 0 else 1 }.mapNotNull { tappable(it) }
        checkNotNull(targets.getOrNull(index)) { "no \"$text\" to tap in ${AppHost.visibleTexts(root)}" }.performClick()
    }

    /** Types [text] into the text box of the form field [fieldId], as the keyboard would. */
    fun typeInto(activity: Activity, fieldId: Int, text: String) {
        fun box(v: View): android.widget.EditText? = when (v) {
            is android.widget.EditText -> v.takeIf { it.visibility == View.VISIBLE }
            is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { box(v.getChildAt(it)) }
            else -> null
        }
        checkNotNull(box(activity.findViewById(fieldId))) { "no text box in field $fieldId" }.apply {
            requestFocus()
            setText(text)
        }
    }

    /** Opens the picker of the form field [fieldId] once no other picker is open, and gives its view. */
    fun openPicker(activity: FragmentActivity, fieldId: Int): View {
        fun pickers() = activity.supportFragmentManager.fragments.filterIsInstance<com.valvara.internal.form.selector.SelectorDialogFragment<*>>()
        check(AppHost.idleUntil { pickers().isEmpty() }) { "a picker is still open" }
        activity.findViewById<View>(fieldId).performClick()
        var picker: Fragment? = null
        check(AppHost.idleUntil { picker = pickers().firstOrNull(); picker?.view != null }) { "no picker for field $fieldId" }
        return picker!!.requireView()
    }

    /** Opens the picker of the form field [fieldId] and taps the choice [choice]. */
    fun pick(activity: FragmentActivity, fieldId: Int, choice: String) = tapText(openPicker(activity, fieldId), choice)

    fun allFragments(activity: FragmentActivity): List<Fragment> {
        fun walk(f: Fragment): List<Fragment> = listOf(f) + f.childFragmentManager.fragments.flatMap { walk(it) }
        return activity.supportFragmentManager.fragments.flatMap { walk(it) }
    }

    fun transactionsScreen(overview: OverviewActivity): BankTransactionsFragment? =
        allFragments(overview).filterIsInstance<BankTransactionsFragment>().firstOrNull { it.isResumed }

    /** The transactions page the user sees now (the pager resumes only that one). */
    fun currentPage(overview: OverviewActivity): BankTransactionsPageFragment? =
        allFragments(overview).filterIsInstance<BankTransactionsPageFragment>().firstOrNull { it.isResumed && it.view != null }

    /** Waits until the page the user sees holds [text], and gives its visible texts. */
    fun pageTexts(overview: OverviewActivity, text: String): List<String> {
        var texts: List<String> = emptyList()
        AppHost.idleUntil {
            texts = currentPage(overview)?.view?.let { AppHost.visibleTexts(it) }.orEmpty()
            texts.any { it.contains(text) }
        }
        return texts
    }

    /** A date [days] before today as the app's short date format shows it. */
    fun shortDate(days: Long): String = java.text.SimpleDateFormat("dd MMM yy", java.util.Locale.UK).format(
        java.util.Date.from(java.time.LocalDate.now().minusDays(days).atStartOfDay(java.time.ZoneId.systemDefault()).toInstant())
    )

    /** A list's texts without its month headers ("Dec 2026"). */
    fun withoutMonths(texts: List<String>) = texts.filterNot { Regex("^[A-Z][a-z]{2,3} \\d{4}$").matches(it) }

    /** Taps the transaction [row] on the page the user sees, and waits until the explanation it opens can be saved. */
    fun openExplanation(overview: OverviewActivity, row: String): ExplanationActivity {
        pageTexts(overview, row)
        tapText(currentPage(overview)!!.requireView(), row)
        val explanation = waitFor(overview, ExplanationActivity::class.java)
        check(AppHost.idleUntil { explanation.findViewById<View>(R.id.button_save).hasOnClickListeners() }) { "the explanation of \"$row\" did not load" }
        return explanation
    }

    fun <T : Activity> waitFor(from: Activity, type: Class<T>): T {
        var next: T? = null
        check(AppHost.idleUntil { next = AppHost.follow(from, type)?.get(); next != null }) { "${type.simpleName} did not start" }
        return next!!
    }
}
