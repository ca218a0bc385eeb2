/*
 * Hosts the form for creating a new item of the kind given by the invoiceableType navigation
 * argument, and acts as the passive view for NewInvoiceablePresenter. onCreate inflates the
 * layout, hides the contact, project and task fields, and wires their change listeners and the
 * create buttons to the presenter. It then asks the presenter to load data for the argument
 * contact and date. The presenter drives the rest through the View callbacks here, revealing or
 * hiding selectors, sections and empty-state layouts as choices change. Screens opened to create a
 * missing contact, project or task report back through onActivityResult, whose handlers pass the
 * new URL to the presenter.
 */
package com.valvara.internal.moneyin.create

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.navigation.navArgs
import com.valvara.internal.extension.hide
import com.valvara.internal.extension.reveal
import com.valvara.internal.form.Form
import com.valvara.internal.form.FormActivity
import com.valvara.internal.form.FormFieldStatus
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.model.api.common.Contact
import com.valvara.internal.libnetwork.model.api.common.Project
import com.valvara.internal.moneyin.R
import com.valvara.internal.moneyin.databinding.ActivityNewInvoiceBinding
import com.valvara.internal.navigation.CrossFeatureNavigation
import com.valvara.internal.util.TimestampProvider
import com.valvara.internal.view.ProgressGears
import org.koin.core.inject
import org.koin.core.parameter.parametersOf
import java.util.Locale

class NewInvoiceableActivity : FormActivity(), NewInvoiceablePresenter.View {

    /**
     * Koin builds the presenter with this activity as its parameter, so the presenter can call
     * back into the View methods below.
     */
    override val presenter: NewInvoiceablePresenter by inject { parametersOf(this) }

    private val crossFeatureNavigation: CrossFeatureNavigation by inject()
    private val timestampProvider: TimestampProvider by inject()

    private val args: NewInvoiceableActivityArgs by navArgs()

    /**
     * Lazy, so the navigation arguments, read from the launching intent, are only accessed once
     * the activity is running.
     */
    override val invoiceableType: InvoiceableType by lazy { args.invoiceableType }

    /**
     * Inflated on first use. setContentView in onCreate is the first access, and form and
     * progressView read their views from this same instance.
     */
    private val binding: ActivityNewInvoiceBinding by lazy {
        ActivityNewInvoiceBinding.inflate(layoutInflater)
    }

    override val form: Form by lazy { binding.newInvoiceForm }
    override val progressView: ProgressGears by lazy { binding.invoiceProgressGears }
    override val menuResId: Int
        get() = R.menu.empty_menu

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Runs before any field listener is attached, so nothing the presenter does while
        // initialising reaches onContactChanged, onProjectChanged or onTaskChanged through them.
        presenter.initialise()

        setupToolbar()
        binding.run {
            // All three selectors start hidden; the presenter reveals them through
            // showContactSelector, showProjectSelector and showTaskSelector once data is loaded.
            newInvoiceContact.status = FormFieldStatus.HIDDEN
            newInvoiceProject.status = FormFieldStatus.HIDDEN
            newInvoiceTask.status = FormFieldStatus.HIDDEN

            newInvoiceContact.addChangeListener(presenter::onContactChanged)
            newInvoiceProject.addChangeListener(presenter::onProjectChanged)
            newInvoiceTask.addChangeListener(presenter::onTaskChanged)

            createProjectButton.setOnClickListener {
                presenter.createProject()
            }

            createContactButton.setOnClickListener {
                presenter.createContact()
            }

            createTaskButton.setOnClickListener {
                presenter.createTask()
            }
            createInvoiceButton.run {
                // The type's display name is lowercased with the device locale and inserted into
                // the label; a display name of "Estimate" is passed as "estimate".
                text = getString(
                    R.string.create_new_thing,
                    getString(invoiceableType.displayName).lowercase(Locale.getDefault())
                )
                setOnClickListener {
                    presenter.saveForm(
                        form,
                        true,
                        ViewString.create(invoiceableType.title)
                    )
                }
            }

            // Called last, after every listener and button is wired, so selections the presenter
            // makes while loading reach its change handlers.
            presenter.loadData(args.contact, args.date)
        }
    }

    private fun setupToolbar() {
        // The toolbar must be set as the action bar before supportActionBar returns non-null; the
        // title comes from the same type as the save button.
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.let {
            it.setTitle(getString(invoiceableType.title))
            it.setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun showProjectSelector(
        contact: Contact?,
        isSelectorVisible: Boolean,
        withButton: Boolean,
        noContactMessage: ViewString
    ) {
        // When visible, the project field takes the contact's URL and display name; a null contact
        // sets both to null.
        if (isSelectorVisible) {
            binding.newInvoiceProject.contact = contact?.url
            binding.newInvoiceProject.subTitle = contact?.displayName
            binding.newInvoiceProject.status = FormFieldStatus.ACTIVE
            binding.noProjectsLayout.hide()
        } else {
            binding.run {
                newInvoiceProject.status = FormFieldStatus.HIDDEN

                noProjectsMessage.text = noContactMessage.toString(this@NewInvoiceableActivity)
                // Exactly one of the create button and the plain message shows, chosen by
                // withButton.
                createProjectButton.isVisible = withButton
                projectsNoButtonMessage.isVisible = !withButton

                noProjectsLayout.reveal()
            }
        }
    }

    override fun showTaskSelector(
        contact: Contact?,
        project: Project?,
        isVisible: Boolean,
        noTaskMessage: ViewString
    ) {
        if (isVisible) {
            // Mirrors the project case one level down: the task field takes the project's URL and
            // name, both null when project is null.
            binding.newInvoiceTask.project = project?.url
            binding.newInvoiceTask.subTitle = project?.name
            binding.newInvoiceTask.status = FormFieldStatus.ACTIVE
            binding.noTasksLayout.hide()
        } else {
            binding.newInvoiceTask.status = FormFieldStatus.HIDDEN
            // Unlike the project case, no create button is toggled here; only the message text
            // changes before the empty layout is revealed.
            binding.noTasksMessage.text = noTaskMessage.toString(this)
            binding.noTasksLayout.reveal()
        }
    }

    override fun setProjectLabel(headingText: ViewString) {
        binding.projectLabel.setLabel(headingText.toString(this))
    }

    override fun showProjectSection(isVisible: Boolean) {
        if (isVisible) {
            binding.projectSection.reveal(true)
        } else {
            binding.projectSection.hide(true)
        }
    }

    override fun showTaskSection(isVisible: Boolean) {
        if (isVisible) {
            binding.taskSection.reveal(true)
        } else {
            binding.taskSection.hide(true)
        }
    }

    override fun enableCreateInvoice(isEnabled: Boolean) {
        binding.createInvoiceButton.isEnabled = isEnabled
    }

    /**
     * Does not call finish, so this form stays beneath the new project screen; a returned project
     * is handled in checkProjectCreation.
     */
    override fun startProjectActivity(contactUrl: String, analyticsContext: String) {
        crossFeatureNavigation.navigateToNewProject(this, contactUrl, analyticsContext)
    }

    override fun startContactActivity(analyticsContext: String?) {
        crossFeatureNavigation.navigateToNewContact(this, analyticsContext)
    }

    override fun startInvoiceActivity(invoiceUrl: String) {
        crossFeatureNavigation.navigateToInvoice(this, invoiceUrl)
        // Finishing after navigating removes the form from the back stack, so leaving the created
        // invoice does not return to it. The estimate and timeslip handlers do the same.
        finish()
    }

    override fun startEstimateActivity(estimateUrl: String) {
        crossFeatureNavigation.navigateToEstimate(this, estimateUrl)
        finish()
    }

    override fun startTimeslipActivity(timeslipUrl: String) {
        val date = if (args.date == 0L) {
            timestampProvider.today.timeInMillis
        } else {
            args.date
        }
        crossFeatureNavigation.navigateToTimeslip(this, timeslipUrl)
        finish()
    }

    override fun startNewTaskActivity(projectUrl: String) {
        crossFeatureNavigation.navigateToNewTask(this, projectUrl)
    }

    /**
     * Hides the contact selector and shows the empty layout, with either the create button or the
     * message depending on withButton.
     */
    override fun showEmptyContactLayout(withButton: Boolean) {
        binding.createContactButton.isVisible = withButton
        binding.contactsNoButtonMessage.isVisible = !withButton
        binding.noContactsLayout.visibility = View.VISIBLE
        binding.newInvoiceContact.status = FormFieldStatus.HIDDEN
    }

    override fun showContactSelector() {
        binding.noContactsLayout.visibility = View.GONE
        // Reverses showEmptyContactLayout: the empty layout is removed and the selector becomes
        // active with a subtitle built from the lowercased type name.
        binding.newInvoiceContact.status = FormFieldStatus.ACTIVE
        binding.newInvoiceContact.subTitle =
            getString(R.string.new_creatable, getString(invoiceableType.displayName).lowercase(Locale.getDefault()))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request codes other than the three handled here fall through to the base class.
        when (requestCode) {
            100 -> checkContactCreation(resultCode, data)
            102 -> checkProjectCreation(resultCode, data)
            103 -> checktaskCreation(resultCode, data)
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Only the contact screen's RESULT_FIRST_USER with a non-null "contact_url" extra updates the
     * selector; a cancelled or empty result leaves the form as it was.
     */
    private fun checkContactCreation(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_FIRST_USER && data != null) {
            val contactUrl = data.getStringExtra("contact_url")
            if (contactUrl != null) {
                presenter.populateContactSelector(contactUrl)
            }
        }
    }

    private fun checkProjectCreation(resultCode: Int, data: Intent?) {
        // Project and task results are accepted only on RESULT_OK with their URL extra present;
        // anything else leaves the selector unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            val projectUrl = data.getStringExtra("project_url")
            if (projectUrl != null) {
                presenter.populateProjectSelector(projectUrl)
            }
        }
    }

    private fun checktaskCreation(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            val taskUrl = data.getStringExtra("task_url")
            if (taskUrl != null) {
                presenter.populateTaskSelector(taskUrl)
            }
        }
    }
}
