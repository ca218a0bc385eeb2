/*
 * Navigation and view-finding helpers for the estimate and timeslip jobs. moneyInTab selects the
 * tab and waits for its navigation host. openCard finds a card by title, scrolling until it is
 * laid out, and returns the fragment the card opens. The text search and tap mirror the invoice
 * steps, but climb to a parent that is clickable rather than one with a listener.
 */
package com.valvara.internal.moneyin

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.valvara.internal.AppHost
import com.valvara.internal.overview.OverviewActivity

/** Steps of the estimate and timeslip jobs: the money-in tab, its cards, and views by text. */
object MoneyInTabSteps {

    /** Opens the overview's money-in tab, as a tap on it does, and returns its navigation host. */
    fun moneyInTab(overview: OverviewActivity): NavHostFragment {
        overview.findViewById<BottomNavigationView>(com.valvara.mobile.R.id.bottom_navigation).selectedItemId =
            com.valvara.mobile.R.id.money_in_graph
        var host: NavHostFragment? = null
        check(AppHost.idleUntil {
            // The host is found by its fragment tag and is ready once it has a view.
            host = overview.supportFragmentManager.findFragmentByTag("bottomNavigation#2") as? NavHostFragment
            host?.view != null
        }) { "no money-in tab" }
        return host!!
    }

    /** Taps the money-in card titled [title] once the summary shows it; returns the screen it opens. */
    fun openCard(host: NavHostFragment, title: String): Fragment {
        check(AppHost.idleUntil {
            // When the title is missing, the lists scroll down and the condition still yields
            // false, so the poll goes on until the card is laid out.
            viewWithText(host.requireView(), title) != null || false.also { scrollDown(host.requireView()) }
        }) { "no card $title" }
        // The current screen is kept so the wait below can tell a newly opened fragment from it by
        // identity.
        val before = current(host)
        clickable(viewWithText(host.requireView(), title)!!).performClick()
        check(AppHost.idleUntil { current(host).let { it != null && it !== before && it.view != null } }) { "card $title opened nothing" }
        return current(host)!!
    }

    /** Scrolls every list under [v] down a screen, as a swipe does, so cards further down are laid out. */
    fun scrollDown(v: View) {
        // Scrolls 600 pixels per RecyclerView, nested lists included.
        if (v is androidx.recyclerview.widget.RecyclerView) v.scrollBy(0, 600)
        if (v is ViewGroup) (0 until v.childCount).forEach { scrollDown(v.getChildAt(it)) }
    }

    /**
     * The fragment the navigation host shows now.
     */
    fun current(host: NavHostFragment): Fragment? = host.childFragmentManager.primaryNavigationFragment

    fun viewWithText(v: View, text: String): View? = when {
        v.visibility != View.VISIBLE -> null
        v is TextView && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { viewWithText(v.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    fun clickable(v: View): View {
        var c = v
        // Climbs to the first clickable ancestor; with none, the topmost view is returned and
        // tapped.
        while (!c.isClickable && c.parent is View) c = c.parent as View
        return c
    }

    /** Taps the first visible view showing [text] (or its clickable parent). */
    fun tap(root: View, text: String) {
        val v = viewWithText(root, text) ?: error("no view with text '$text' in ${AppHost.visibleTexts(root)}")
        clickable(v).performClick()
    }
}
