/*
 * Drives the timeslips screen on a logged-in app. The card's list must show the seeded timeslips
 * with the newest day first. The Week tab must show one row per day of the current
 * Monday-to-Sunday week: a timeslip's task name where one exists, and an add-button text
 * otherwise. Going back a week switches the title to a "Week starting" form, and going forward
 * restores "This week".
 */
package com.valvara.internal.moneyin

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.valvara.internal.AppHost
import com.valvara.internal.HostedTest
import com.valvara.internal.moneyin.timeslips.TimeslipsFragment
import com.valvara.mobile.R
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.TextStyle
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MoneyInTimeslipsReviewJobTest : HostedTest() {
    /** The stored timeslips' task names (seed data: Design two days ago, Development yesterday) by date. */
    private val seeded = mapOf(LocalDate.now().minusDays(2) to "Design", LocalDate.now().minusDays(1) to "Development")

    /**
     * A RecyclerView creates rows only during layout. The list is measured and laid out at 1080 px
     * wide and up to 20000 px tall, so all seven day rows are bound before their texts are read.
     */
    private fun weekRows(page: View): List<String> {
        val list = page.findViewById<RecyclerView>(R.id.recycler_view)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 20000)
        return AppHost.visibleTexts(list)
    }

    @Test
    fun `the timeslips card lists my timeslips by day, and the week view shows each day of a week with its timeslips or an add button`() {
        val screen = MoneyInTabSteps.openCard(MoneyInTabSteps.moneyInTab(AppHost.logIn()), "Timeslips")
        assertTrue(screen is TimeslipsFragment)
        val root = screen.requireView()
        assertTrue(AppHost.idleUntil { AppHost.visibleTexts(root).containsAll(listOf("Design", "Development")) })
        val all = AppHost.visibleTexts(root)
        assertTrue(all.contains("Website Redesign for Acme Widgets Ltd"))
        // Yesterday's Development sits above Design from two days ago, so the card lists the
        // newest day first.
        assertTrue(all.indexOf("Development") < all.indexOf("Design"))

        MoneyInTabSteps.tap(root, "Week")
        val pager = root.findViewById<ViewPager>(R.id.ts_view_pager)
        // Page 1 of the pager is the week view, and tapping Week must move the pager there.
        assertTrue(AppHost.idleUntil { pager.currentItem == 1 })
        val week = screen.childFragmentManager.fragments.first { it is com.valvara.internal.moneyin.timeslips.fragments.weekly.FragmentWeek }.requireView()
        // with(MONDAY) stays inside the same ISO week, so a Wednesday gives the Monday two days
        // earlier. This matches the app's Monday week start.
        val monday = LocalDate.now().with(DayOfWeek.MONDAY)
        // A seeded day expects its task name, and any other day expects the add-button text in UK
        // English. On a Monday, yesterday's timeslip lies in the previous week, so it is never
        // looked up.
        fun expected(start: LocalDate) = (0L..6L).map { start.plusDays(it) }.map { day ->
            seeded[day] ?: "Add a timeslip for ${day.dayOfWeek.getDisplayName(TextStyle.FULL, Locale.UK)}"
        }
        assertTrue(AppHost.idleUntil { weekRows(week).containsAll(expected(monday)) })
        assertEquals("This week", week.findViewById<android.widget.TextView>(R.id.text_view_week_title).text.toString())

        // Moves one week back, and the same day-by-day rule is then checked from the Monday seven
        // days earlier.
        week.findViewById<View>(R.id.image_view_previous).performClick()
        assertTrue(AppHost.idleUntil { weekRows(week).containsAll(expected(monday.minusWeeks(1))) })
        assertTrue(week.findViewById<android.widget.TextView>(R.id.text_view_week_title).text.startsWith("Week starting"))
        week.findViewById<View>(R.id.image_view_next).performClick()
        assertTrue(AppHost.idleUntil { week.findViewById<android.widget.TextView>(R.id.text_view_week_title).text == "This week" })
    }
}
