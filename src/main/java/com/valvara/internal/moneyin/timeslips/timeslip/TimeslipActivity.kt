/*
 * Drives the timeslip edit screen, handing all data work to a presenter that Koin injects with
 * this activity as its view. onCreate sets the layout and toolbar, then asks the presenter to load
 * the timeslip from the navigation args' url and default date. It also routes the duration
 * picker's record button to the presenter. The presenter calls back through the view methods below
 * to close the screen, hide the delete action, set the subtitle or open a new task. The save and
 * delete menu items appear or vanish through invalidateOptionsMenu and onPrepareOptionsMenu.
 */
package com.valvara.internal.moneyin.timeslips.timeslip

import com.valvara.internal.libnetwork.model.api.common.Project
import com.valvara.internal.model.common.Duration
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ScrollView
import androidx.appcompat.widget.Toolbar
import androidx.navigation.navArgs
import com.valvara.internal.form.Form
import com.valvara.internal.form.FormActivity
import com.valvara.internal.form.FormDurationPicker
import com.valvara.internal.moneyin.R
import com.valvara.internal.moneyin.task.NewTaskActivity
import com.valvara.internal.view.ProgressGears
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class TimeslipActivity : FormActivity(), TimeslipPresenter.View {
    override val form: Form by lazy { findViewById<Form>(R.id.timeslip_form) }

    override val progressView: ProgressGears
        get() = findViewById(R.id.timeslip_progress)

    /**
     * The activity itself is passed as the injection parameter, so the presenter can call back
     * into the view methods here.
     */
    override val presenter: TimeslipPresenter by inject { parametersOf(this) }
    private val args: TimeslipActivityArgs by navArgs()

    /**
     * Starts true and only hideDeleteOption clears it; onPrepareOptionsMenu reads it each time the
     * menu is rebuilt.
     */
    private var showDelete = true

    override fun onCreate(savedInstanceState: Bundle?) {
        debug { "onCreate" }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_timeslip)
        setupToolbar()
        // The fetch comes after setContentView because form and the other views are found with
        // findViewById, which returns nothing before the layout is set.
        presenter.fetchTimeslip(args.url, args.defaultDate)

        (form.findFieldById<Duration>(R.id.timeslip_numbers_picker) as? FormDurationPicker)?.apply {
            recordListener =
                object : FormDurationPicker.RecordListener {
                    override fun onButtonPressed() {
                        presenter.onRecordPressed()
                    }
                }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        debug { "onCreateOptionsMenu" }
        menu?.clear()
        menuInflater.inflate(R.menu.timeslip_menu, menu)

        // Each change in unsaved state is stored in isUnsaved and forces a menu rebuild, so the
        // save item tracks the form.
        form.formListener =
            object : Form.Listener {
                override fun onUnsavedStatusChange(isUnsaved: Boolean) {
                    this@TimeslipActivity.isUnsaved = isUnsaved
                    invalidateOptionsMenu()
                }
            }
        return true
    }

    override fun onFormReady() {
        val projectField = form.findFieldById<Project>(R.id.timeslip_select_project)

        // The method reference passes every later change of the project field to the presenter.
        projectField?.addChangeListener(presenter::onProjectChanged)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        debug { "onPrepareOptionsMenu" }
        // Save shows only while the form has unsaved changes, and delete only while showDelete is
        // still true.
        menu?.findItem(R.id.action_menu_save_form)?.apply {
            isVisible = isUnsaved
        }
        menu?.findItem(R.id.timeslip_delete)?.apply {
            isVisible = showDelete
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Save and delete are consumed here with true; every other item, such as the home-up
        // arrow, goes to the superclass.
        if (item.itemId == R.id.action_menu_save_form) {
            form?.let { form -> presenter.saveForm(form) }
        } else if (item.itemId == R.id.timeslip_delete) {
            showDeleteDialog()
        } else {
            return super.onOptionsItemSelected(item)
        }
        return true
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById<Toolbar>(com.valvara.internal.libcommonui.R.id.toolbar))
        supportActionBar?.apply {
            title = "Timeslip"
            setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun close() {
        finish()
    }

    override fun hideDeleteOption() {
        showDelete = false
        // Rebuilding the menu makes onPrepareOptionsMenu run again and hide the delete item.
        invalidateOptionsMenu()
    }

    override fun hideProgress() {
        super.hideProgress()
        // The content stays hidden until loading ends; it is shown together with hiding the
        // progress gears.
        findViewById<ScrollView>(R.id.content_scroll_view).visibility = View.VISIBLE
    }

    override fun openNewTask(project: String?) {
        startActivity(
            Intent(this, NewTaskActivity::class.java).apply {
                // The project URL may be null, and the extra is then stored as null.
                putExtra("extra_project_url", project)
            }
        )
    }

    private fun showDeleteDialog() {
        MaterialAlertDialogBuilder(this).apply {
            setMessage(R.string.timeslip_dialog_delete_message)
            setCancelable(true)
            // The timeslip is deleted only on the positive button; cancel does nothing beyond
            // dismissing the dialog.
            setPositiveButton(R.string.delete) { _, _ -> presenter.deleteTimeslip() }
            setNegativeButton(R.string.cancel) { _, _ -> }
        }.create().show()
    }

    override fun setTimeslipTitle(title: String) {
        // The timeslip's own title goes in the subtitle, so the fixed "Timeslip" title set in
        // setupToolbar stays.
        findViewById<Toolbar>(com.valvara.internal.libcommonui.R.id.toolbar).subtitle = title
    }

    companion object {
        const val TIMESLIP_URL_KEY = "url"
        /**
         * Only the url is put under the key that fromBundle reads, so defaultDate comes out null.
         */
        fun createIntent(context: Context, timeslipUrl: String?) =
            Intent(context, TimeslipActivity::class.java).apply {
                putExtra(TIMESLIP_URL_KEY, timeslipUrl)
            }
    }
}
