/*
 * Creates a project from a draft estimate's project picker. The estimate is opened from the
 * estimates card. The picker's add button opens the project screen with the estimate's contact
 * filled in. Saving is tried first with a blank name and then with a real one. After each try, the
 * stub server's projects for company 1 and the project screen's result are checked.
 */
package com.valvara.internal.moneyin

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.valvara.internal.AppHost
import com.valvara.internal.HostedTest
import com.valvara.internal.form.FormField
import com.valvara.internal.moneyin.estimates.estimate.EstimateActivity
import com.valvara.internal.moneyin.project.ProjectActivity
import com.valvara.mobile.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MoneyInProjectJobTest : HostedTest() {
    /**
     * A form field wraps its edit text, which is found inside the field by a shared id.
     */
    private fun text(activity: Activity, id: Int): EditText = activity.findViewById<FormField<*>>(id).findViewById(R.id.form_field_edit_text)

    @Test
    fun `the project picker's add button on a draft estimate creates a project for its contact, refusing a blank name`() {
        val overview = AppHost.logIn()
        val list = MoneyInTabSteps.openCard(MoneyInTabSteps.moneyInTab(overview), "Estimates").requireView()
        assertTrue(AppHost.idleUntil { MoneyInTabSteps.viewWithText(list, "EST-002") != null })
        MoneyInTabSteps.tap(list, "EST-002")
        var estimate: EstimateActivity? = null
        assertTrue(AppHost.idleUntil { estimate = AppHost.follow(overview, EstimateActivity::class.java)?.get(); estimate != null })
        // The estimate counts as loaded when its reference field shows EST-002 and the progress
        // view is gone.
        assertTrue(AppHost.idleUntil { text(estimate!!, R.id.estimate_reference_field).text.toString() == "EST-002" && estimate!!.findViewById<View>(R.id.estimate_progress).visibility == View.GONE })

        estimate!!.findViewById<View>(R.id.estimate_form_select_project).performClick()
        var picker: DialogFragment? = null
        // The picker is looked up by tag on every poll since it may not exist yet, and its add
        // button shows only once it is ready.
        assertTrue(AppHost.idleUntil {
            picker = estimate!!.supportFragmentManager.findFragmentByTag("SelectorDialog") as? DialogFragment
            picker?.view?.findViewById<View>(R.id.create_item_fab)?.visibility == View.VISIBLE
        })
        picker!!.requireView().findViewById<View>(R.id.create_item_fab).performClick()
        var project: ProjectActivity? = null
        assertTrue(AppHost.idleUntil { project = AppHost.follow(estimate!!, ProjectActivity::class.java)?.get(); project != null })
        // The new project takes the estimate's contact.
        assertTrue(AppHost.idleUntil { text(project!!, R.id.project_contact).text.toString() == "Priya Shah" })

        project!!.findViewById<View>(R.id.create_project_button).performClick()
        assertTrue(AppHost.idleUntil { AppHost.visibleTexts(project!!.findViewById(android.R.id.content)).any { it.contains("This field can't be empty") } })
        // The blank name is refused on the form and nothing is stored, so the two existing
        // projects remain the only ones.
        assertEquals(2, server.records(1, "projects").size)

        text(project!!, R.id.project_name).setText("Advisory retainer")
        project!!.findViewById<View>(R.id.create_project_button).performClick()
        assertTrue(AppHost.idleUntil { project!!.isFinishing })
        // single fails unless exactly one project has this name.
        val saved = server.records(1, "projects").single { it.get("name").asString == "Advisory retainer" }
        // The estimate's contact is stored as contact 3.
        assertTrue(saved.get("contact").asString.endsWith("/contacts/3"))
        assertEquals(Activity.RESULT_OK, shadowOf(project!!).resultCode)
        // The result carries the new project's URL under project_url for the screen that opened
        // it.
        assertEquals(saved.get("url").asString, shadowOf(project!!).resultIntent.getStringExtra("project_url"))
    }
}
