/*
 * Adds a task through a timeslip's task picker. The timeslip is opened from the Timeslips card,
 * and the picker's add action opens the new-task screen. Saving is tried blank and then with a
 * name. Each try is checked against the stub server's tasks for company 1, and the last one also
 * against the task screen's result.
 */
package com.valvara.internal.moneyin

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import com.valvara.internal.AppHost
import com.valvara.internal.HostedTest
import com.valvara.internal.form.FormField
import com.valvara.internal.moneyin.task.NewTaskActivity
import com.valvara.internal.moneyin.timeslips.timeslip.TimeslipActivity
import com.valvara.mobile.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MoneyInTaskJobTest : HostedTest() {
    /**
     * Returns the edit text inside the form field with this id.
     */
    private fun text(activity: Activity, id: Int): EditText = activity.findViewById<FormField<*>>(id).findViewById(R.id.form_field_edit_text)

    @Test
    fun `a timeslip's task picker adds a task to its project, refusing a blank name`() {
        val overview = AppHost.logIn()
        val list = MoneyInTabSteps.openCard(MoneyInTabSteps.moneyInTab(overview), "Timeslips").requireView()
        assertTrue(AppHost.idleUntil { MoneyInTabSteps.viewWithText(list, "Design") != null })
        MoneyInTabSteps.tap(list, "Design")
        var timeslip: TimeslipActivity? = null
        assertTrue(AppHost.idleUntil { timeslip = AppHost.follow(overview, TimeslipActivity::class.java)?.get(); timeslip != null })
        // The timeslip counts as loaded when its task field shows Design.
        assertTrue(AppHost.idleUntil { text(timeslip!!, R.id.timeslip_select_task).text.toString() == "Design" })

        timeslip!!.findViewById<View>(R.id.timeslip_select_task).performClick()
        var picker: DialogFragment? = null
        // The picker's add item shows only once the picker is ready, so both the lookup and the
        // check repeat on each poll.
        assertTrue(AppHost.idleUntil {
            picker = timeslip!!.supportFragmentManager.findFragmentByTag("SelectorDialog") as? DialogFragment
            picker?.view?.findViewById<Toolbar>(R.id.dialog_toolbar)?.menu?.findItem(R.id.add)?.isVisible == true
        })
        // The add item is tapped through its action view rather than as a menu item.
        picker!!.requireView().findViewById<Toolbar>(R.id.dialog_toolbar).menu.findItem(R.id.add).actionView!!.performClick()
        var task: NewTaskActivity? = null
        assertTrue(AppHost.idleUntil { task = AppHost.follow(timeslip!!, NewTaskActivity::class.java)?.get(); task != null })
        // The form counts as loaded once its scroll view is visible.
        assertTrue(AppHost.idleUntil { task!!.findViewById<View>(R.id.content_scroll_view).visibility == View.VISIBLE })

        shadowOf(task!!).clickMenuItem(R.id.action_menu_save_form)
        assertTrue(AppHost.idleUntil { AppHost.visibleTexts(task!!.findViewById(android.R.id.content)).any { it.contains("This field can't be empty") } })
        // The blank name is refused and no task is stored, so three remain.
        assertEquals(3, server.records(1, "tasks").size)

        text(task!!, R.id.task_form_name).setText("Accessibility audit")
        shadowOf(task!!).clickMenuItem(R.id.action_menu_save_form)
        assertTrue(AppHost.idleUntil { task!!.isFinishing })
        val saved = server.records(1, "tasks").single { it.get("name").asString == "Accessibility audit" }
        // The new task belongs to project 1 and is billable, though the form sets neither.
        assertTrue(saved.get("project").asString.endsWith("/projects/1"))
        assertTrue(saved.get("is_billable").asBoolean)
        // The result hands the new task's URL back under task_url.
        assertEquals(saved.get("url").asString, shadowOf(task!!).resultIntent.getStringExtra("task_url"))
    }
}
