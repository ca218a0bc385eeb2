/*
 * Drives a form that creates an invoice, estimate, credit note or timeslip, with the kind fixed by
 * the view's invoiceableType. Picking a contact, then a project, then a task goes through the
 * change handlers or the populate methods. Each of these stores the choice in the presenter,
 * clears the choices below it and works out again whether creation is allowed. On submit,
 * createRequestObject builds a request from the form and the stored settings, and saveObject sends
 * it to the matching repository and keeps the result. onSaveCompleted then updates the list cache,
 * opens the new item and logs an analytics event.
 */
package com.valvara.internal.moneyin.create

import com.valvara.internal.analytics.AnalyticsHandler
import com.valvara.internal.analytics.Event
import com.valvara.internal.extension.uriStrToId
import com.valvara.internal.form.Form
import com.valvara.internal.form.FormField
import com.valvara.internal.form.FormPresenter
import com.valvara.internal.form.chooseproject.FormChooseProject
import com.valvara.internal.form.contacts.FormSelectContact
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.data.repoproxy.ContactRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.ContactsRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.EstimatesRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.InvoicesRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.SettingsRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.TasksRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.TimeslipsRepositoryProxy
import com.valvara.internal.libnetwork.data.repos.CreditNoteRepository
import com.valvara.internal.libnetwork.data.repos.EstimateRepository
import com.valvara.internal.libnetwork.data.repos.InvoiceRepository
import com.valvara.internal.libnetwork.data.repos.ProjectRepository
import com.valvara.internal.libnetwork.data.repos.TaskRepository
import com.valvara.internal.libnetwork.data.repos.TimeslipRepository
import com.valvara.internal.libnetwork.model.api.common.Contact
import com.valvara.internal.libnetwork.model.api.common.EstimateStatus
import com.valvara.internal.libnetwork.model.api.common.EstimateType
import com.valvara.internal.libnetwork.model.api.common.Project
import com.valvara.internal.libnetwork.model.api.common.Task
import com.valvara.internal.libnetwork.model.api.data.Estimate
import com.valvara.internal.libnetwork.model.api.data.Invoice
import com.valvara.internal.libnetwork.model.api.data.SettingsResponse
import com.valvara.internal.libnetwork.model.api.data.Timeslip
import com.valvara.internal.libnetwork.model.api.network.request.CreditNoteNetworkRequest
import com.valvara.internal.libnetwork.model.api.network.request.EstimateNetworkRequest
import com.valvara.internal.libnetwork.model.api.network.request.InvoiceNetworkRequest
import com.valvara.internal.libnetwork.model.api.network.request.InvoicingNetworkRequest
import com.valvara.internal.libnetwork.model.api.network.request.TimeslipNetworkRequest
import com.valvara.internal.model.common.DateWrapper
import com.valvara.internal.moneyin.R
import com.valvara.internal.util.PagedListResponse
import com.valvara.internal.util.TimestampProvider
import org.koin.core.inject
import org.koin.core.parameter.parametersOf
import java.util.Date

class NewInvoiceablePresenter(view: View) : FormPresenter<NewInvoiceablePresenter.View, InvoicingNetworkRequest>(view) {

    /**
     * Built with the view as a parameter, so events are logged in that view's context.
     */
    private val analyticsHandler: AnalyticsHandler by inject { parametersOf(view) }

    /**
     * These repositories and fields are internal, so loadDataCoroutine, which gets this presenter
     * as an argument, can reach them.
     */
    internal val contactRepository: ContactRepositoryProxy by inject()
    internal val contactsRepository: ContactsRepositoryProxy by inject()

    private val projectRepository: ProjectRepository by inject()

    private val invoiceRepository: InvoiceRepository by inject()
    private val invoicesRepository: InvoicesRepositoryProxy by inject()

    private val estimateRepository: EstimateRepository by inject()
    private val estimatesRepository: EstimatesRepositoryProxy by inject()

    private val creditNoteRepository: CreditNoteRepository by inject()

    private val timeslipRepository: TimeslipRepository by inject()
    private val timeslipsRepository: TimeslipsRepositoryProxy by inject()

    internal val settingsRepository: SettingsRepositoryProxy by inject()
    private val tasksRepository: TasksRepositoryProxy by inject()
    private val taskRepository: TaskRepository by inject()

    internal val timestampProvider: TimestampProvider by inject()

    /**
     * Current contact, project and task choices; each change handler clears the choices below it
     * so a stale project or task never outlives its parent.
     */
    internal var contact: Contact? = null
    /**
     * Hold whatever the last save returned; onSaveCompleted reads the one that matches the
     * invoiceable type.
     */
    private var invoice: Invoice? = null
    private var estimate: Estimate? = null
    private var timeslip: Timeslip? = null
    /**
     * Used only as the date of a timeslip request, not today's date.
     */
    internal var timeslipDate: Date? = null

    /**
     * Supplies the permission check, the fallback currency, the default comments and the user URL
     * for timeslips; while null, those checks give false or null.
     */
    internal var settings: SettingsResponse? = null

    private var project: Project? = null

    private var task: Task? = null


    /**
     * The loading runs in a coroutine, so this returns before any data arrives.
     */
    fun loadData(contactUrl: String, date: Long) {
        coroutineLaunch {
            loadDataCoroutine(this@NewInvoiceablePresenter, date, contactUrl)
        }
    }

    /**
     * Sets the starting state: creation is off and the project and task sections are hidden until
     * a contact is chosen.
     */
    fun configureView(contact: Contact?, contacts: List<Contact>) {
        setUpAnalyticsForSelectors()
        view.enableCreateInvoice(false)
        view.showProjectSection(false)
        view.showTaskSection(false)
        // A project is required only for timeslips, so only they get the label without "optional".
        view.setProjectLabel(
            when (view.invoiceableType) {
                InvoiceableType.TIMESLIP -> ViewString.create(R.string.invoice_project)
                else -> ViewString.create(R.string.invoice_project_optional)
            }
        )
        // With no contacts, the empty layout gets a button only when the user's permission level
        // is above 2. A missing level counts as 0, so null settings or a null level give false,
        // while a level of 3 gives true.
        if (contacts.isEmpty()) {
            view.showEmptyContactLayout(
                settings?.let { it.currentUser?.permissionLevel ?: 0 > 2 } ?: false
            )
        } else if (contact != null) {
            // A preset contact is put into the field and then handled as if the user had picked
            // it.
            view.form.setFieldValue(R.id.new_invoice_contact, "Contact" to contact)
            onContactChanged(contact)
        } else {
            view.showContactSelector()
        }
    }

    /**
     * Tags the contact and project pickers with the type's analytics action name; the safe casts
     * skip a field that is not of the expected picker class.
     */
    private fun setUpAnalyticsForSelectors() {
        (view.form.findFieldById<Contact>(R.id.new_invoice_contact) as? FormSelectContact)
            ?.analyticsContext = view.invoiceableType.analyticsActionName

        (view.form.findFieldById<Project>(R.id.new_invoice_project) as? FormChooseProject)
            ?.analyticsContext = view.invoiceableType.analyticsActionName
    }

    /**
     * Hides the task section before reconfiguring, since a new contact clears any task.
     */
    fun onContactChanged(newContact: Contact?) {
        contact = newContact
        view.showTaskSection(false)
        configureViewForContact()
    }

    fun onProjectChanged(newProject: Project?) {
        project = newProject
        configureViewForProject()
    }

    fun onTaskChanged(newTask: Task?) {
        task = newTask
        configureViewForTask()
    }

    /**
     * Inside run, the contact's own members are used; the project selector is visible only when
     * activeProjectsCount is above 0, for example 0 active projects shows the no-projects message
     * instead.
     */
    private fun configureViewForContact() {
        contact?.run {
            view.showContactSelector()
            view.showProjectSelector(
                contact,
                activeProjectsCount > 0,
                settings?.let { it.currentUser?.permissionLevel ?: 0 > 2 } ?: false,
                ViewString.create(R.string.contact_no_projects, displayName ?: "")
            )

            // Clears both the project and the task fields so they match the project and task that
            // are reset below.
            view.form.findFieldById<Project>(R.id.new_invoice_project)?.setValue("Project" to null)

            view.form.findFieldById<Task>(R.id.new_invoice_task)?.setValue("Project" to null)

            view.showProjectSection(true)
        } ?: run {
            view.showProjectSection(false)
            view.showTaskSection(false)
        }

        // Runs whether or not a contact was set, so any contact change always drops the project
        // and the task.
        project = null
        task = null

        view.enableCreateInvoice(getCreateButtonEnabledState())
    }

    /**
     * Runs in a coroutine because loading the project's tasks suspends.
     */
    private fun configureViewForProject() {
        coroutineLaunch {
            project?.run {

                // Inside run, contact and name are the selected project's own members, so the
                // selector is rebuilt for the project's contact.
                view.showProjectSelector(
                    contact,
                    contact.activeProjectsCount > 0,
                    settings?.let { it.currentUser?.permissionLevel ?: 0 > 2 } ?: false,
                    ViewString.create(R.string.contact_no_projects, contact.displayName ?: "")
                )

                view.form.findFieldById<Project>(R.id.new_invoice_project)?.run {
                    setValue("Project" to this@NewInvoiceablePresenter.project)

                    // The project field is mandatory only when creating a timeslip.
                    isMandatory = view.invoiceableType == InvoiceableType.TIMESLIP
                }

                val projectTasks = tasksRepository.getTasks(project = url)

                // The task selector is shown only if the project has at least one task; an empty
                // list shows the no-tasks message with the project name.
                val hasPrLoaded = projectTasks.listData.isNotEmpty()
                view.showTaskSelector(
                    this@NewInvoiceablePresenter.contact,
                    project,
                    hasPrLoaded,
                    ViewString.create(R.string.project_no_tasks, name ?: "")
                )

                view.form.findFieldById<Task>(R.id.new_invoice_task)?.run {
                    setValue("Task" to null)
                }

                // Task selection applies only to timeslips, so other types keep the section
                // hidden.
                if (view.invoiceableType == InvoiceableType.TIMESLIP) {
                    view.showTaskSection(true)
                }
            } ?: run {
                view.showTaskSection(false)
            }
            // Clears the task after the project has changed, whichever branch ran, then checks the
            // create button again.
            task = null
            view.enableCreateInvoice(getCreateButtonEnabledState())
        }
    }

    /**
     * A null task leaves the selector alone and only checks the button state again.
     */
    private fun configureViewForTask() {
        task?.run {
            view.showTaskSelector(
                contact,
                this@NewInvoiceablePresenter.project,
                true,
                ViewString.create(R.string.project_no_tasks, name)
            )

            view.form.findFieldById<Task>(R.id.new_invoice_task)?.run {
                setValue("Task" to this@NewInvoiceablePresenter.task)
            }
        }
        view.enableCreateInvoice(getCreateButtonEnabledState())
    }

    /**
     * A timeslip needs contact, project and task: with a project but no task this gives false.
     * Other types need only a contact.
     */
    private fun getCreateButtonEnabledState(): Boolean {
        return when (view.invoiceableType) {
            InvoiceableType.TIMESLIP -> contact != null && project != null && task != null
            else -> contact != null
        }
    }

    /**
     * Invoices, estimates and credit notes read contact and project from the form fields and are
     * dated today. The currency comes from the project, or the company currency when there is no
     * project. Timeslips instead use the presenter's own project, task and timeslipDate.
     */
    override fun createRequestObject(form: Form): InvoicingNetworkRequest {
        return when (view.invoiceableType) {
            InvoiceableType.INVOICE -> {
                // Payment terms come from the contact's default and comments from the default
                // invoice attributes in settings.
                val request = InvoiceNetworkRequest(
                    InvoiceNetworkRequest.InvoiceRequest(
                        datedOn = DateWrapper.ChosenDate(timestampProvider.getToday().time),
                        project = form.nullableValueForField(
                            R.id.new_invoice_project,
                            { project: Project? -> project?.url }
                        ),
                        paymentTermsInDays = form.valueForField<Contact?>(R.id.new_invoice_contact)?.defaultPaymentTermsInDays,
                        contact = form.valueForField<Contact?>(R.id.new_invoice_contact)?.url,
                        currency = form.valueForField<Project?>(R.id.new_invoice_project)?.currency
                            ?: settings?.currentCompany?.currency,
                        comments = settings?.defaultInvoiceAttributes?.comments
                    )
                )
                request
            }
            InvoiceableType.ESTIMATE -> {
                // Estimates carry no payment terms or comments and always start as draft
                // estimates.
                val request = EstimateNetworkRequest(
                    EstimateNetworkRequest.EstimateRequest(
                        datedOn = DateWrapper.ChosenDate(timestampProvider.getToday().time),
                        project = form.nullableValueForField(
                            R.id.new_invoice_project,
                            { project: Project? -> project?.url }
                        ),
                        contact = form.valueForField<Contact?>(R.id.new_invoice_contact)?.url,
                        currency = form.valueForField<Project?>(R.id.new_invoice_project)?.currency
                            ?: settings?.currentCompany?.currency,
                        status = EstimateStatus.DRAFT,
                        type = EstimateType.ESTIMATE
                    )
                )
                request
            }
            InvoiceableType.CREDIT_NOTE -> {
                // Built from the same sources as an invoice, but sent as a credit note request.
                val request = CreditNoteNetworkRequest(
                    CreditNoteNetworkRequest.CreditNoteRequest(
                        datedOn = DateWrapper.ChosenDate(timestampProvider.getToday().time),
                        project = form.nullableValueForField(
                            R.id.new_invoice_project,
                            { project: Project? -> project?.url }
                        ),
                        paymentTermsInDays = form.valueForField<Contact?>(R.id.new_invoice_contact)?.defaultPaymentTermsInDays,
                        contact = form.valueForField<Contact?>(R.id.new_invoice_contact)?.url,
                        currency = form.valueForField<Project?>(R.id.new_invoice_project)?.currency
                            ?: settings?.currentCompany?.currency,
                        comments = settings?.defaultInvoiceAttributes?.comments
                    )
                )
                request
            }
            InvoiceableType.TIMESLIP -> {
                // The user is the current user from settings, so a null settings object gives a
                // null user.
                val request = TimeslipNetworkRequest(
                    TimeslipNetworkRequest.Timeslip(
                        datedOn = DateWrapper.ChosenDate(timeslipDate),
                        project = project?.url,
                        task = task?.url,
                        user = settings?.currentUser?.url
                    )
                )
                request
            }
        }
    }

    /**
     * Stores the created object for onSaveCompleted; a credit note's result is kept in invoice,
     * which is why the two types share a branch there.
     */
    override suspend fun saveObject(request: InvoicingNetworkRequest) {
        when (request) {
            is InvoiceNetworkRequest -> invoice = invoiceRepository.createInvoice(request)
            is EstimateNetworkRequest -> estimate = estimateRepository.createEstimate(request)
            is CreditNoteNetworkRequest -> invoice = creditNoteRepository.createCreditNote(request)
            is TimeslipNetworkRequest -> timeslip = timeslipRepository.createTimeslip(request)
        }
    }

    /**
     * If the save gave back null, the cache update and the navigation are skipped, but the
     * analytics event is still logged.
     */
    override suspend fun onSaveCompleted() {
        when (view.invoiceableType) {
            InvoiceableType.INVOICE, InvoiceableType.CREDIT_NOTE -> invoice?.run {
                invoicesRepository.updateCache(this)
                view.startInvoiceActivity(url)
            }
            InvoiceableType.ESTIMATE -> estimate?.run {
                estimatesRepository.updateCache(this)
                view.startEstimateActivity(url)
            }
            InvoiceableType.TIMESLIP -> timeslip?.run {
                timeslipsRepository.updateCache(this)
                view.startTimeslipActivity(url)
            }
        }
        analyticsHandler.logEvent(Event(view.invoiceableType.analyticsCategory, "new"))
    }

    override fun onUpdateCancelled() {
        safeView { view.close() }
    }

    /**
     * Every field on the view's form counts as active.
     */
    override fun activeFieldsForForm(): List<FormField<*>> {
        return view.form.formFields
    }

    /**
     * Passes the type's analytics action name along with the request to create a contact.
     */
    fun createContact() {
        view.startContactActivity(view.invoiceableType.analyticsActionName)
    }

    fun createProject() {
        // Does nothing until a contact with a URL is chosen.
        contact?.url?.let {
            view.startProjectActivity(it, view.invoiceableType.analyticsActionName)
        }
    }

    fun createTask() {
        // Does nothing until a project with a URL is chosen.
        project?.url?.let {
            view.startNewTaskActivity(it)
        }
    }

    /**
     * Loads a contact by URL and applies it as if chosen. Any failure falls back to the plain
     * contact selector, and progress is hidden in either case.
     */
    fun populateContactSelector(contactUrl: String) {
        view.showProgress()
        coroutineLaunch {
            try {
                // The contact is set and the view configured before the field value is set, so the
                // reset of project and task comes first.
                contact = contactRepository.getContact(contactUrl)
                configureViewForContact()
                view.form.setFieldValue(R.id.new_invoice_contact, "Contact" to contact)
            } catch (e: Throwable) {
                safeView {
                    showContactSelector()
                }
            } finally {
                safeView {
                    hideProgress()
                }
            }
        }
    }

    /**
     * Loads a project and also takes its contact, so contact and project stay consistent; on
     * failure the project section is shown for a manual choice.
     */
    fun populateProjectSelector(projectUrl: String) {
        coroutineLaunch {
            try {
                view.showProgress(ViewString.create(R.string.loading_project))
                project = projectRepository.getProject(projectUrl)
                contact = project?.contact
                // This starts a separate coroutine, so the project's tasks may still be loading
                // after the field is set and progress is hidden.
                configureViewForProject()
                view.form.setFieldValue(R.id.new_invoice_project, "Project" to project)
            } catch (e: Throwable) {
                safeView {
                    showProjectSection(true)
                }
            } finally {
                safeView {
                    hideProgress()
                }
            }
        }
    }

    fun populateTaskSelector(taskUrl: String) {
        coroutineLaunch {
            try {
                view.showProgress(ViewString.create(R.string.loading_task))
                // The task is fetched by the id taken from its URL, not by the full URL.
                task = taskRepository.getTask(taskUrl.uriStrToId())
                configureViewForTask()
                view.form.setFieldValue(R.id.new_invoice_task, "Task" to task)
            } catch (e: Throwable) {
                safeView {
                    showTaskSection(true)
                }
            } finally {
                safeView {
                    hideProgress()
                }
            }
        }
    }

    /**
     * The screen this presenter drives; invoiceableType chooses the request, the labels and the
     * navigation.
     */
    interface View : FormPresenter.FormView {
        val invoiceableType: InvoiceableType

        fun enableCreateInvoice(isEnabled: Boolean)
        fun setProjectLabel(headingText: ViewString)
        fun showContactSelector()
        /**
         * withButton is the result of the permission check made by the callers above.
         */
        fun showProjectSelector(
            contact: Contact?,
            isSelectorVisible: Boolean,
            withButton: Boolean,
            noContactMessage: ViewString
        )
        /**
         * isVisible is true when a task exists or is being shown.
         */
        fun showTaskSelector(
            contact: Contact?,
            project: Project?,
            isVisible: Boolean,
            noTaskMessage: ViewString
        )
        fun showProjectSection(isVisible: Boolean)
        fun showTaskSection(isVisible: Boolean)
        fun showEmptyContactLayout(withButton: Boolean)
        fun startProjectActivity(contactUrl: String, analyticsContext: String)
        fun startNewTaskActivity(projectUrl: String)
        fun startInvoiceActivity(invoiceUrl: String)
        fun startEstimateActivity(estimateUrl: String)
        fun startContactActivity(analyticsContext: String?)
        fun startTimeslipActivity(timeslipUrl: String)
    }

    companion object {
        const val NO_CONTACT = "no_contact"
    }
}
