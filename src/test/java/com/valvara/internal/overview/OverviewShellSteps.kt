/*
 * Opens the overview's drawer and waits for its menu to be configured, then reads visible titles
 * or triggers items. After each action it idles the main looper so the action's effects are in
 * place for the caller.
 */
package com.valvara.internal.overview

import androidx.drawerlayout.widget.DrawerLayout
import androidx.core.view.GravityCompat
import com.google.android.material.navigation.NavigationView
import com.valvara.internal.AppHost
import com.valvara.internal.R

/** The overview's own test steps: the drawer and its menu as the user sees them. */
object OverviewShellSteps {

    fun drawerMenu(overview: OverviewActivity) = overview.findViewById<NavigationView>(R.id.overview_drawer).menu

    /** Opens the drawer with the hamburger's action and waits until the settings have shaped its menu. */
    fun openDrawer(overview: OverviewActivity): NavigationView {
        overview.findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(GravityCompat.START, false)
        val menu = drawerMenu(overview)
        // A hidden sales-tax item is taken as the sign that settings have shaped the menu. check
        // throws with the message if the wait gives up.
        check(AppHost.idleUntil { !menu.findItem(R.id.nav_menu_sales_tax).isVisible }) { "drawer menu not configured" }
        return overview.findViewById(R.id.overview_drawer)
    }

    fun visibleItemTitles(overview: OverviewActivity): List<String> {
        val menu = drawerMenu(overview)
        return (0 until menu.size()).map { menu.getItem(it) }.filter { it.isVisible }.map { it.title.toString() }
    }

    /** Taps a drawer item, as NavigationView does for a touch on it. */
    fun select(overview: OverviewActivity, itemId: Int) {
        // With no flags, the menu runs the item's action as a tap would, and idling then runs
        // whatever that posted, such as a dialog.
        drawerMenu(overview).performIdentifierAction(itemId, 0)
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
    }
}
