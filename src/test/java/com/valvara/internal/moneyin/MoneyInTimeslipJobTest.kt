/*
 * Covers timeslips opened from the Timeslips card. One existing timeslip is edited, timed and
 * deleted. A new one is added from a day's add button in the week view. Each change is checked in
 * the stub server's timeslips for company 1, with a record picked out by the ID at the end of its
 * URL. opened waits for each timeslip screen, and choose fills selector fields through the shared
 * selector dialog.
 */
package com.valvara.internal.moneyin

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.valvara.internal.AppHost
import com.valvara.internal.HostedTest
import com.valvara.internal.form.FormField
import com.valvara.internal.form.FormFieldStatus
import com.valvara.internal.moneyin.timeslips.timeslip.TimeslipActivity
import com.valvara.internal.overview.OverviewActivity
import com.valvara.mobile.R
import java.time.DayOfWeek
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MoneyInTimeslipJobTest : HostedTest() {
    private fun timeslips() = server.records(1, "timeslips")
    /**
     * Matches the record whose URL ends in /timeslips/ plus the id; null once that timeslip is
     * deleted.
     */
    private fun timeslip(id: Int) = timeslips().firstOrNull { it.get("url").asString.endsWith("/timeslips/$id") }

    /**
     * The form field keeps its edit text under a shared id inside the field.
     */
    private fun field(activity: TimeslipActivity, id: Int): EditText =
        activity.findViewById<FormField<*>>(id).findViewById(R.id.form_field_edit_text)

    private fun opened(overview: OverviewActivity): TimeslipActivity {
        var activity: TimeslipActivity? = null
        // Waits for the timeslip screen started from the overview, then for its form to be shown.
        assertTrue(AppHost.idleUntil { activity = AppHost.follow(overview, TimeslipActivity::class.java)?.get(); activity != null })
        assertTrue(AppHost.idleUntil { activity!!.findViewById<View>(R.id.content_scroll_view).visibility == View.VISIBLE })
        return activity!!
    }

    /** Taps a selector field and then the option showing [option] in the list it opens. */
    private fun choose(activity: TimeslipActivity, fieldId: Int, option: String) {
        activity.findViewById<View>(fieldId).performClick()
        var dialog: DialogFragment? = null
        assertTrue(AppHost.idleUntil {
            dialog = activity.supportFragmentManager.findFragmentByTag("SelectorDialog") as? DialogFragment
            // The dialog is looked up by tag on every poll and is ready once it shows the option.
            dialog?.view?.let { MoneyInTabSteps.viewWithText(it, option) } != null
        })
        MoneyInTabSteps.tap(dialog!!.requireView(), option)
        // The choice counts only once the field itself shows the option's text.
        assertTrue(AppHost.idleUntil { field(activity, fieldId).text.toString() == option })
    }

    @Test
    fun `a timeslip from the list is edited, its timer started and stopped, and it is deleted after confirming`() {
        val overview = AppHost.logIn()
        val list = MoneyInTabSteps.openCard(MoneyInTabSteps.moneyInTab(overview), "Timeslips").requireView()
        assertTrue(AppHost.idleUntil { MoneyInTabSteps.viewWithText(list, "Development") != null })

        MoneyInTabSteps.tap(list, "Development")
        var activity = opened(overview)
        // Development opens timeslip 2, whose comment is Templates.
        assertTrue(AppHost.idleUntil { field(activity, R.id.timeslip_comment).text.toString() == "Templates" })
        field(activity, R.id.timeslip_comment).setText("Templates and styles")
        shadowOf(activity).clickMenuItem(R.id.action_menu_save_form)
        // Saving an edit closes the screen.
        assertTrue(AppHost.idleUntil { activity.isFinishing })
        assertEquals("Templates and styles", timeslip(2)!!.get("comment").asString)

        // Tapping the row again gives a fresh screen, which must show the saved comment.
        MoneyInTabSteps.tap(list, "Development")
        activity = opened(overview)
        assertTrue(AppHost.idleUntil { field(activity, R.id.timeslip_comment).text.toString() == "Templates and styles" })
        activity.findViewById<View>(R.id.form_record_image_view).performClick()
        // The record image starts the timer, which is stored as a timer object with running true.
        assertTrue(AppHost.idleUntil { timeslip(2)!!.getAsJsonObject("timer")?.get("running")?.asBoolean == true })
        // While the timer runs, the comment field is locked.
        assertTrue(AppHost.idleUntil { activity.findViewById<FormField<*>>(R.id.timeslip_comment).status == FormFieldStatus.LOCKED })
        activity.findViewById<View>(R.id.form_record_image_view).performClick()
        // A second tap stops the timer, and the timer field leaves the record.
        assertTrue(AppHost.idleUntil { timeslip(2)!!.get("timer") == null })
        // hours is read as a BigDecimal and must be at least 6 after the stop.
        assertTrue(timeslip(2)!!.get("hours").asBigDecimal >= java.math.BigDecimal(6))

        shadowOf(activity).clickMenuItem(R.id.timeslip_delete)
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Confirming the delete both removes the record and closes the screen.
        assertTrue(AppHost.idleUntil { timeslip(2) == null && activity.isFinishing })
    }

    @Test
    fun `a new timeslip from a day's add button is refused without a project, then saved with a project and task`() {
        val overview = AppHost.logIn()
        val screen = MoneyInTabSteps.openCard(MoneyInTabSteps.moneyInTab(overview), "Timeslips").requireView()
        // The week view, where each day has its own add button.
        MoneyInTabSteps.tap(screen, "Week")
        // with(SUNDAY) moves to the Sunday of the current Monday-to-Sunday week, so it is today or
        // later; for example, a Wednesday gives the Sunday four days on.
        val sunday = LocalDate.now().with(DayOfWeek.SUNDAY)
        // If the button is not laid out yet, the view scrolls down and the poll goes on.
        assertTrue(AppHost.idleUntil { MoneyInTabSteps.viewWithText(screen, "Add a timeslip for Sunday") != null || false.also { MoneyInTabSteps.scrollDown(screen) } })
        MoneyInTabSteps.tap(screen, "Add a timeslip for Sunday")
        val activity = opened(overview)

        shadowOf(activity).clickMenuItem(R.id.action_menu_save_form)
        // The message is the content's visible texts taken before the wait, shown if the error
        // never appears.
        assertTrue(AppHost.visibleTexts(activity.findViewById(android.R.id.content)).toString(), AppHost.idleUntil { AppHost.visibleTexts(activity.findViewById(android.R.id.content)).any { it.contains("This field can't be empty") } })
        // Nothing is stored without a project, so two timeslips remain.
        assertEquals(2, timeslips().size)

        // Project, task and comment are filled in before the second save.
        choose(activity, R.id.timeslip_select_project, "Website Redesign")
        choose(activity, R.id.timeslip_select_task, "Development")
        field(activity, R.id.timeslip_comment).setText("Sprint review")
        shadowOf(activity).clickMenuItem(R.id.action_menu_save_form)
        // The second save stores a third timeslip.
        assertTrue(AppHost.visibleTexts(activity.findViewById(android.R.id.content)).toString(), AppHost.idleUntil { timeslips().size == 3 })
        val saved = timeslips().single { it.get("comment")?.asString == "Sprint review" }
        // dated_on holds the ISO date of the Sunday computed above.
        assertEquals(sunday.toString(), saved.get("dated_on").asString)
        assertTrue(saved.get("task").asString.endsWith("/tasks/2"))
        // Hours are stored as 8, though the test never sets them.
        assertEquals("8", saved.get("hours").asString)
        // Unlike the edit in the first test, saving a new timeslip leaves the screen open.
        assertFalse(activity.isFinishing)
    }
}
