/*
 * Collects the shared test steps for drawer screens, all built on AppHost.idleUntil polling. Each
 * step taps a view, then idles until the expected activity, dialog or text appears, and fails with
 * a readable message if it never does. openFromDrawer and drawerScreen start a screen from the
 * overview's NavigationView. pick, chooseDate and choosePopupItem drive selector dialogs, date
 * pickers and popup menus. findText, findEdit and findList search view trees depth-first. The
 * top-level dialog helpers read Robolectric's latest shown dialog, so they act on whichever dialog
 * opened last.
 */
package com.valvara.internal.navdrawer

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.google.android.material.navigation.NavigationView
import com.valvara.internal.AppHost
import com.valvara.internal.form.selector.SelectorDialogFragment
import com.valvara.internal.overview.OverviewActivity
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Test steps of the drawer screens: the drawer item, form fields, selector dialogs and menus. */
object NavDrawerHost {

    /** Taps a drawer item of the overview and builds the activity the app then starts. */
    fun <T : Activity> openFromDrawer(overview: OverviewActivity, itemId: Int, type: Class<T>): T =
        drawerScreen(overview, itemId, type).get()

    /** As [openFromDrawer], keeping the screen's controller to play its later lifecycle. */
    fun <T : Activity> drawerScreen(overview: OverviewActivity, itemId: Int, type: Class<T>): ActivityController<T> {
        val drawer = overview.findViewById<NavigationView>(com.valvara.mobile.R.id.overview_drawer)
        // Waits until the item exists and is visible before tapping it, and fails naming the item
        // id if it never shows.
        check(AppHost.idleUntil { drawer.menu.findItem(itemId)?.isVisible == true }) { "drawer item $itemId not shown" }
        drawer.menu.performIdentifierAction(itemId, 0)
        var screen: ActivityController<T>? = null
        // follow is polled because the activity may only be started after more looper work. screen
        // is reassigned on every attempt and returned once it is non-null.
        check(AppHost.idleUntil { screen = AppHost.follow(overview, type); screen != null }) { "${type.simpleName} not started" }
        return screen!!
    }

    /**
     * Each form field is a compound view; its editable text lives in the inner
     * form_field_edit_text child.
     */
    fun edit(field: View): EditText = field.findViewById(com.valvara.internal.libform.R.id.form_field_edit_text)

    fun text(field: View): String = edit(field).text.toString()

    fun type(field: View, value: String) = edit(field).setText(value)

    /** Opens a selector field's dialog and taps the option showing [option], searching the list for it when it is long. */
    fun pick(activity: FragmentActivity, field: View, option: String) {
        field.performClick()
        var dialog: SelectorDialogFragment<*>? = null
        check(AppHost.idleUntil {
            dialog = activity.supportFragmentManager.fragments.filterIsInstance<SelectorDialogFragment<*>>().firstOrNull { it.view != null }
            dialog != null
        }) { "no selector dialog" }
        val root = dialog!!.requireView()
        // A long list may not lay out the wanted row. After two seconds without it, the first
        // shown EditText in the dialog is used as a search box, and the looper is advanced 400 ms
        // of fake time so the filter can run.
        if (!AppHost.idleUntil(2_000) { findText(root, option) != null }) {
            findEdit(root)?.setText(option)
            ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS)
        }
        // After the search the option must appear; otherwise the failure lists every visible text
        // to help diagnosis.
        check(AppHost.idleUntil { findText(root, option) != null }) { "no option \"$option\" in " + AppHost.visibleTexts(root) }
        clickText(root, option)
        // The result is ignored: the dialog is expected to close after the tap, but the step does
        // not fail if it stays.
        AppHost.idleUntil { !dialog!!.isAdded }
    }

    /**
     * Returns the first shown EditText in depth-first order and skips hidden ones.
     */
    private fun findEdit(root: View): EditText? = when (root) {
        is EditText -> root.takeIf { it.isShown }
        is ViewGroup -> (0 until root.childCount).asSequence().mapNotNull { findEdit(root.getChildAt(it)) }.firstOrNull()
        else -> null
    }

    /**
     * Matches the whole text exactly. EditTexts are excluded so that the search text typed by pick
     * never counts as an option.
     */
    fun findText(root: View, text: String): TextView? = when {
        root is TextView && root !is EditText && root.text?.toString() == text -> root
        root is ViewGroup -> (0 until root.childCount).asSequence().mapNotNull { findText(root.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    /** Clicks the nearest clickable view holding [text], as a finger on that text would. */
    fun clickText(root: View, text: String) {
        var v: View? = findText(root, text) ?: error("no \"$text\" in " + AppHost.visibleTexts(root))
        // Climbs through the parents until one is clickable, because a row rather than its label
        // may handle the click. null means no clickable ancestor exists.
        while (v != null && !v.isClickable) v = v.parent as? View
        checkNotNull(v) { "\"$text\" is not clickable" }.performClick()
    }

    /** Taps a date field and sets its picker to the given day (month 1-12). */
    fun chooseDate(field: View, year: Int, month: Int, day: Int) {
        field.performClick()
        val picker = org.robolectric.shadows.ShadowDialog.getLatestDialog() as android.app.DatePickerDialog
        // DatePickerDialog months are zero-based, so month 10 becomes 9.
        picker.updateDate(year, month - 1, day)
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper() // the dialog hands the date on through the main looper
    }

    /** Taps the item titled [title] in the popup menu the app just showed. */
    fun choosePopupItem(title: String) {
        val popup = checkNotNull(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).latestPopupWindow) { "no popup shown" }
        AppHost.idleUntil { findList(popup.contentView) != null }
        val list = checkNotNull(findList(popup.contentView)) { "no list in the popup" }
        // Each adapter entry is matched by the title of the MenuItem it holds; first throws if no
        // title matches.
        val position = (0 until list.adapter.count).first { (list.adapter.getItem(it) as? android.view.MenuItem)?.title?.toString() == title }
        // Emulates a row tap through the ListView using the adapter's item id; no row view is
        // passed.
        list.performItemClick(null, position, list.adapter.getItemId(position))
    }

    private fun findList(root: View?): android.widget.ListView? = when (root) {
        is android.widget.ListView -> root
        is ViewGroup -> (0 until root.childCount).asSequence().mapNotNull { findList(root.getChildAt(it)) }.firstOrNull()
        else -> null
    }

    /** Taps a toolbar menu item, as the user would once the menu shows it. */
    fun menu(activity: Activity, itemId: Int) {
        // Robolectric dispatches the item as selected directly, without the menu being laid out.
        shadowOf(activity).clickMenuItem(itemId)
    }
}

/** The latest dialog the app showed, whichever AlertDialog class built it. */
internal fun latestDialog(): android.app.Dialog? = org.robolectric.shadows.ShadowDialog.getLatestDialog()

/** Taps a button of the latest alert dialog (DialogInterface.BUTTON_POSITIVE …). */
internal fun tapDialogButton(which: Int) {
    // getButton is declared separately on the androidx and platform AlertDialog classes, hence two
    // branches. Anything else fails and prints the dialog.
    when (val d = latestDialog()) {
        is androidx.appcompat.app.AlertDialog -> d.getButton(which).performClick()
        is android.app.AlertDialog -> d.getButton(which).performClick()
        else -> error("no alert dialog: $d")
    }
}
