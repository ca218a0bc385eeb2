/*
 * Checks the contact list opened from the drawer: all names at first, then a filter chosen from a
 * popup, then a search by text, including a search with no match. names() reads the shown names
 * off the list's attached rows in order, skipping any row without a name view. Each check
 * therefore compares the exact order on screen.
 */
package com.valvara.internal.navdrawer

import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valvara.internal.AppHost
import com.valvara.internal.HostedTest
import com.valvara.internal.navdrawer.NavDrawerHost.openFromDrawer
import com.valvara.internal.navdrawer.contacts.ContactsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class NavDrawerContactsJobTest : HostedTest() {
    private fun names(screen: ContactsActivity): List<String> {
        val list = screen.findViewById<RecyclerView>(R.id.contacts_recycler)
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.contact_name)?.text?.toString() }
    }

    @Test
    fun `contacts from the drawer list everyone, filter to active suppliers, and search by name with no match shown`() {
        val screen = openFromDrawer(AppHost.logIn(), R.id.nav_menu_contacts, ContactsActivity::class.java)
        val all = listOf("Acme Widgets Ltd", "Brightside Media", "CloudHost plc", "Office Supplies Co", "Old Client Ltd", "Priya Shah")
        // The loaded list is compared whole and in order, so an extra, missing or reordered
        // contact fails the check.
        assertTrue(AppHost.idleUntil { names(screen) == all })

        screen.findViewById<ImageView>(R.id.image_filter).performClick()
        NavDrawerHost.choosePopupItem(screen.getString(R.string.contacts_active_suppliers))
        // The active-suppliers filter keeps two of the six contacts.
        assertTrue(AppHost.idleUntil { names(screen) == listOf("CloudHost plc", "Office Supplies Co") })

        val search = screen.findViewById<EditText>(R.id.search_bar_edit_text)
        search.setText("bright")
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS) // the search waits for typing to pause
        // "bright" finds "Brightside Media" despite the capital letter, so the search ignores
        // case.
        assertTrue(AppHost.idleUntil { names(screen) == listOf("Brightside Media") })

        search.setText("zebra")
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS)
        // With no match, the empty-list message shows the no-results text.
        assertTrue(AppHost.idleUntil { AppHost.visibleTexts(screen.findViewById(R.id.contacts_empty_list_message)).contains(screen.getString(R.string.no_contacts_for_search)) })
    }
}
