/*
 * Drives the radar screen from a logged-in overview, opens the newest ping on its timeline, and
 * checks what the ping shows and where its two links lead. The private links helper walks the
 * ping's content and collects each link span with the text view that holds it, so the test can
 * fire the spans directly. The test hands the first link's intent back to the same overview
 * activity itself, and only inspects the second as a started intent. Each wait goes through
 * idleUntil, and its result is asserted, so a condition that never holds fails the test.
 */
package com.valvara.internal.featureradar

import android.content.Intent
import android.text.Spanned
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.valvara.internal.AppHost
import com.valvara.internal.HostedTest
import com.valvara.internal.featureradar.todolist.CustomUrlSpan
import com.valvara.internal.featureradar.todolist.RadarActivity
import com.valvara.internal.overview.OverviewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RadarPingJobTest : HostedTest() {
    /**
     * Collects every CustomUrlSpan in a view tree depth first, in layout order, each paired with
     * its TextView. A TextView whose text is not Spanned adds nothing, and any other non-group
     * view gives an empty list.
     */
    private fun links(v: View): List<Pair<TextView, CustomUrlSpan>> = when {
        v is TextView -> (v.text as? Spanned)?.let { t -> t.getSpans(0, t.length, CustomUrlSpan::class.java).map { v to it } }.orEmpty()
        v is android.view.ViewGroup -> (0 until v.childCount).flatMap { links(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun `a ping with more to read opens in full, and its links open the bank feeds in the app or the company's site`() {
        val overview = AppHost.logIn()
        // The radar item is clicked only once the options menu holds it and it is visible.
        assertTrue(AppHost.idleUntil { shadowOf(overview).optionsMenu?.findItem(com.valvara.mobile.R.id.action_menu_radar)?.isVisible == true })
        shadowOf(overview).clickMenuItem(com.valvara.mobile.R.id.action_menu_radar)
        var radar: RadarActivity? = null
        // The activity is captured inside the condition, so the loop ends as soon as the overview
        // has started the radar screen.
        assertTrue(AppHost.idleUntil { radar = AppHost.follow(overview, RadarActivity::class.java)?.get(); radar != null })
        val timeline = radar!!.findViewById<LinearLayout>(R.id.timeline_container)
        assertTrue(AppHost.idleUntil { timeline.childCount == 2 })
        // Child 0 is the newest ping, and tapping it adds the fragment tagged PingFragment.
        timeline.getChildAt(0).performClick()
        var content: View? = null
        // Waits until the fragment's content view exists and shows some text, because the fragment
        // is added and filled after the click.
        assertTrue(AppHost.idleUntil {
            content = radar!!.supportFragmentManager.findFragmentByTag("PingFragment")?.view?.findViewById(R.id.ping_content)
            content?.let { AppHost.visibleTexts(it).isNotEmpty() } == true
        })
        // The ping covers the to-do list and takes the taps meant for it.
        val ping = radar!!.supportFragmentManager.findFragmentByTag("PingFragment")!!.requireView()
        // Because the ping view is clickable and has a background, it consumes touches instead of
        // letting them reach the list beneath.
        assertTrue(ping.isClickable && ping.background != null)
        // Header, summary, then the drawer with its links; the title is the ping's date.
        assertEquals(
            listOf(
                "Insight", "Your VAT return is due soon",
                "Your next VAT return is due in the coming weeks. Check your unexplained transactions first.",
                "Explaining every transaction makes sure the return includes all of your sales and purchases.",
                "Reconnect your bank feed", "Read the VAT return guide icon"
            ),
            AppHost.visibleTexts(content!!)
        )
        // Locale.US fixes the month abbreviations, so the newest ping, dated two days before
        // today, gives a title with a two-digit day, a short month and a two-digit year.
        val day = java.time.format.DateTimeFormatter.ofPattern("dd MMM yy", java.util.Locale.US)
        assertEquals(day.format(java.time.LocalDate.now().minusDays(2)), radar!!.supportActionBar?.title)
        // Destructuring takes the first two links in layout order: the reconnect link, then the
        // guide.
        val (reconnect, guide) = links(content!!)
        // The guide link's icon is drawn into its own bitmap, so the app's shared icon stays usable for later pings.
        assertFalse((radar!!.getDrawable(R.drawable.ping_icon_external_link) as android.graphics.drawable.BitmapDrawable).bitmap.isRecycled)

        // A link on the dynamic-link host comes back to the overview already open, which opens the bank feeds.
        reconnect.second.onClick(reconnect.first)
        // nextStartedActivity removes the intent from the queue, so the later check reads the
        // guide's intent and not this one.
        val back = shadowOf(radar!!.application).nextStartedActivity
        assertEquals(OverviewActivity::class.java.name, back.component?.className)
        assertEquals("https://dynamiclinks.example/mobile-obr/reconnect", back.dataString)
        // Only the two flag bits are masked and compared, so other flags on the intent do not
        // affect the check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP, back.flags and (Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
        // The test delivers the returned intent to the running overview itself through
        // onNewIntent, as the system would for a single-top activity already on top.
        android.app.Instrumentation().callActivityOnNewIntent(overview, back)
        assertTrue(AppHost.idleUntil { AppHost.follow(overview, com.valvara.internal.featurebanking.integrations.BankIntegrationsActivity::class.java) != null })

        // A relative link opens in a browser tab on the company's own site.
        guide.second.onClick(guide.first)
        val browser = shadowOf(radar!!.application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        // Only the host prefix is checked, so the rest of the site's domain can vary.
        assertTrue(browser.data!!.host!!.startsWith("northwind."))
        assertEquals("/support/vat-returns", browser.data!!.path)
    }
}
