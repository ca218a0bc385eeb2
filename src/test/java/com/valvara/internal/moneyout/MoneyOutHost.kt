/*
 * Shared steps for the money-out tests, run on a logged-in overview. They open the tab, find a
 * view by its exact text and click the nearest clickable ancestor, and wait for the form activity
 * a tap has started. They also pick from selector dialogs, feed the search bar its filter and
 * typed text, and answer document pickers with a file from the app's own provider. Each waiting
 * step polls AppHost.idleUntil and throws with the texts it did see when its condition never
 * holds, so a failure shows what the screen held.
 */
package com.valvara.internal.moneyout

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.valvara.internal.AppHost
import com.valvara.internal.overview.OverviewActivity
import com.valvara.mobile.R

/** Test steps of the money-out area: the tab, and finding/clicking a view by its text. */
object MoneyOutHost {

    /**
     * Taps the money-out item of the bottom navigation and waits until the overview's list shows a
     * Bills card. That list is then returned, so callers can click a card by its text.
     */
    fun openMoneyOutTab(overview: OverviewActivity): View {
        val tabs = overview.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        tabs.findViewById<View>(R.id.money_out_graph).performClick()
        // The failure message lists every visible text on the window, showing what the tab showed
        // instead.
        check(AppHost.idleUntil { overview.findViewById<View>(R.id.overview_recycler)?.let { AppHost.visibleTexts(it).contains("Bills") } == true }) {
            "no money-out cards: " + AppHost.visibleTexts(overview.window.decorView)
        }
        return overview.findViewById(R.id.overview_recycler)
    }

    /**
     * Searches depth-first, children in index order, for the first TextView whose whole text
     * equals the given text. The lazy sequence stops at the first match, and null means none was
     * found.
     */
    fun findText(root: View, text: String): TextView? = when {
        root is TextView && root.text?.toString() == text -> root
        root is ViewGroup -> (0 until root.childCount).asSequence().mapNotNull { findText(root.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    /** Clicks the nearest clickable view holding [text], as a finger on that text would. */
    fun clickText(root: View, text: String) {
        // Fails at once, listing the visible texts, when the text is not found at all.
        var v: View? = findText(root, text) ?: error("no \"$text\" in " + AppHost.visibleTexts(root))
        // Walks up from the text view until a clickable view is found. At the top of the tree the
        // parent is not a View, so the walk ends with null.
        while (v != null && !v.isClickable) v = v.parent as? View
        // A text with no clickable ancestor fails here rather than being silently ignored.
        checkNotNull(v) { "\"$text\" is not clickable" }.performClick()
    }
}

/** The activity the app started from [from], built as the system would; fails when none was started. */
fun <T : android.app.Activity> MoneyOutHost.open(from: android.app.Activity, type: Class<T>): T {
    // Written inside the wait's condition, so the activity found by the last successful poll is
    // what gets returned.
    var next: T? = null
    // Polls AppHost.follow for a started activity of the given type until one turns up, or fails
    // naming the type.
    check(AppHost.idleUntil { next = AppHost.follow(from, type)?.get(); next != null }) { "no ${type.simpleName} started" }
    return next!!
}

/** Taps the row [row] of the list [listId] once it shows, and waits until the form it starts, a [type], has loaded. */
fun <T : android.app.Activity> MoneyOutHost.openRow(overview: android.app.Activity, listId: Int, row: String, type: Class<T>): T {
    // Looked up again on every use, because the list may not exist yet when this step starts.
    val list = { overview.findViewById<View>(listId) }
    // Waits until the row's text is shown, since the list loads asynchronously after the tab or
    // filter changes.
    check(AppHost.idleUntil { list()?.let { findText(it, row) } != null }) { "no row \"$row\"" }
    clickText(list(), row)
    val form = open(overview, type)
    // The form counts as loaded once its content scroll view turns visible, and callers read
    // fields only after that.
    check(AppHost.idleUntil { form.findViewById<View>(R.id.content_scroll_view).visibility == View.VISIBLE }) { "${type.simpleName} did not load" }
    return form
}

/** The text box of a form field (text, amount, mileage) of [activity]. */
fun MoneyOutHost.field(activity: android.app.Activity, id: Int): android.widget.EditText =
    (activity.findViewById<View>(id) as com.valvara.internal.form.FormField<*>).editText!!

/** Picks [text] in the selector dialog that the tapped field opened. */
fun MoneyOutHost.pick(activity: androidx.fragment.app.FragmentActivity, text: String) {
    // Set inside the wait so the failure message can list what the last dialog showed.
    var dialog: View? = null
    check(AppHost.idleUntil {
        // Takes the most recently added selector dialog, the one the tapped field has just opened.
        dialog = activity.supportFragmentManager.fragments.filterIsInstance<com.valvara.internal.form.selector.SelectorDialogFragment<*>>()
            .lastOrNull()?.view
        dialog?.let { findText(it, text) } != null
    }) { "no \"$text\" to pick in " + dialog?.let { AppHost.visibleTexts(it) } }
    // Clicks the option through the same clickable-ancestor walk a finger tap would follow.
    clickText(dialog!!, text)
    // The condition never holds, so this gives the pick 300 ms to reach the form.
    AppHost.idleUntil(300) { false }
}

/** Taps the search bar's filter icon and then [itemId] in the filter menu it pops up. */
fun MoneyOutHost.chooseFilter(bar: com.valvara.internal.view.SearchBar, menuRes: Int, itemId: Int) {
    bar.findViewById<View>(com.valvara.mobile.R.id.image_filter).performClick()
    // The popup is appcompat's, which the host does not shadow: the tapped item reaches the bar as a real tap would.
    val menu = androidx.appcompat.widget.PopupMenu(bar.context, bar).apply { inflate(menuRes) }.menu
    // The item comes from a freshly inflated copy of the same menu resource, so its id matches
    // what the bar expects. The popup itself is never shown.
    bar.onMenuItemClick(menu.findItem(itemId))
}

/** Types [text] into a search box and lets the search's 300 ms pause pass on the main looper's clock. */
fun MoneyOutHost.search(box: android.widget.EditText, text: String) {
    box.setText(text)
    // 350 ms is 50 ms more than the search's 300 ms pause, so the debounced search has fired
    // before this returns.
    org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(350))
}

/** Taps the form's attachment field (storage access already granted) and waits for the picker sheet. */
fun MoneyOutHost.openAttachmentPicker(activity: androidx.fragment.app.FragmentActivity, fieldId: Int): View {
    // Granting the permission first stops the tap from turning into a permission request instead
    // of opening the sheet.
    org.robolectric.Shadows.shadowOf(activity.application).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
    activity.findViewById<View>(fieldId).performClick()
    var sheet: View? = null
    check(AppHost.idleUntil {
        // The picker counts as shown once an attachment bottom sheet fragment has a view.
        sheet = activity.supportFragmentManager.fragments.filterIsInstance<com.valvara.internal.form.AttachmentSelectorBottomSheetFragment>().firstOrNull()?.view
        sheet != null
    }) { "no attachment picker" }
    return sheet!!
}

/** A file the device holds, as the document picker hands it over: a content URI of the app's file provider. */
fun MoneyOutHost.deviceFile(context: android.content.Context, name: String, bytes: ByteArray): android.net.Uri {
    // FileProvider.getUriForFile throws for files outside the provider's configured paths, so the
    // file goes in an images directory under filesDir. mkdirs creates that directory when it is
    // missing.
    val file = java.io.File(java.io.File(context.filesDir, "images").apply { mkdirs() }, name)
    // Overwrites any earlier file of the same name, so repeated calls hand over the latest bytes.
    file.writeBytes(bytes)
    // The authority must equal the one the app's provider declares, here the package name plus
    // ".provider".
    return androidx.core.content.FileProvider.getUriForFile(context, "${context.packageName}.provider", file)
}

/** Answers the activity's last start-for-result (a picker of another app) with [data]. */
fun MoneyOutHost.answerPicker(activity: android.app.Activity, action: String, data: android.net.Uri) {
    // Takes the next start-for-result the activity issued, which should be the picker the app just
    // launched.
    val request = org.robolectric.Shadows.shadowOf(activity).nextStartedActivityForResult
    // Fails with the actual intent when no request was made or it used another action.
    check(request?.intent?.action == action) { "expected $action, got ${request?.intent}" }
    // Replies as the picker app would, with RESULT_OK and an intent carrying the file's URI as
    // data.
    org.robolectric.Shadows.shadowOf(activity).receiveResult(request!!.intent, android.app.Activity.RESULT_OK, android.content.Intent().setData(data))
    // The condition never holds, so this gives the activity 300 ms to handle the result before the
    // caller checks it.
    AppHost.idleUntil(300) { false }
}
