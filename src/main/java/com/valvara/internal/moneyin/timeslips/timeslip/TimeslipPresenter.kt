/*
 * Presenter for a timeslip form: it loads an existing timeslip or builds a default one, fills the
 * form, saves or deletes the timeslip through the repositories, and starts or stops its timer.
 * fetchTimeslip sets isNewTimeslip, wires the field listeners, then fills timeslip and currentUser
 * in a coroutine before populateForm renders them. The save hooks turn form values into a request,
 * create or update the timeslip, then log the result and either refresh or close the form. Both
 * lateinit properties must be set by fetchTimeslip before saving, deleting or pressing record.
 */
package com.valvara.internal.moneyin.timeslips.timeslip

import com.valvara.internal.analytics.AnalyticsHandler
import com.valvara.internal.analytics.Event
import com.valvara.internal.extension.uriStrToId
import com.valvara.internal.form.Form
import com.valvara.internal.form.FormField
import com.valvara.internal.form.FormFieldStatus
import com.valvara.internal.form.FormDurationPicker
import com.valvara.internal.form.FormInfoBanner
import com.valvara.internal.form.FormPresenter
import com.valvara.internal.form.getFieldData
import com.valvara.internal.form.wrapDate
import com.valvara.internal.form.chooseproject.FormChooseProject
import com.valvara.internal.form.choosetask.FormChooseTask
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.data.repoproxy.SettingsRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.TimeslipsRepositoryProxy
import com.valvara.internal.libnetwork.data.repos.TimeslipRepository
import com.valvara.internal.libnetwork.model.api.common.Project
import com.valvara.internal.libnetwork.model.api.common.Task
import com.valvara.internal.libnetwork.model.api.data.Timeslip
import com.valvara.internal.libnetwork.model.api.data.User
import com.valvara.internal.libnetwork.model.api.network.request.TimeslipNetworkRequest
import com.valvara.internal.logger.FreeAgentLogger
import com.valvara.internal.model.common.DateWrapper
import com.valvara.internal.model.common.Duration
import com.valvara.internal.model.common.DurationUnit
import com.valvara.internal.moneyin.R
import com.valvara.internal.review.ReviewHandler
import com.valvara.internal.throwable.ServerProcessingException
import com.valvara.internal.util.TimestampProvider

import java.math.BigDecimal
import java.util.Date

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class TimeslipPresenter(
    view: View
) : FormPresenter<TimeslipPresenter.View, TimeslipNetworkRequest>(view), KoinComponent, FreeAgentLogger {
    companion object {
        /**
         * Passing this as the url to fetchTimeslip builds a default timeslip instead of fetching
         * one.
         */
        const val NEW_TIMESLIP_URL = "new_timeslip"
    }

    internal val timeslipRepository: TimeslipRepository by inject()
    private val timeslipsRepository: TimeslipsRepositoryProxy by inject()
    internal val settingsRepository: SettingsRepositoryProxy by inject()
    /**
     * Unlike the lazily injected fields, this is resolved when the presenter is built, with the
     * view passed as a parameter.
     */
    private val analytics: AnalyticsHandler = get { parametersOf(view) }
    internal val timestampProvider: TimestampProvider by inject()
    private val reviewHandler: ReviewHandler by inject()
    /**
     * Decides create versus update in saveObject; onSaveCompleted flips it to false after the
     * first successful save.
     */
    internal var isNewTimeslip = false
    lateinit var currentUser: User
    lateinit var timeslip: Timeslip
    /**
     * Stays null unless onRecordPressed sets it on a new timeslip, so that save asks for a timer.
     */
    private var addTimer: Boolean? = null

    override fun activeFieldsForForm(): List<FormField<*>> = view.form.formFields

    fun fetchTimeslip(url: String, defaultDate: Date? = null) {
        isNewTimeslip = url == NEW_TIMESLIP_URL
        setupFormFields()
        view.showProgress()
        coroutineLaunch {
            // Falls back to the current time scaled by 1000, to match the milliseconds that
            // Date.time gives.
            val timeslipDeferred = obtainTimeslipAsync(url, defaultDate?.time ?: timestampProvider.currentTime() * 1000)
            currentUser = settingsRepository.getSettings().currentUser
            timeslip = timeslipDeferred.await()
            safeView {
                populateForm()
                hideProgress()
            }
        }
    }

    override fun onUpdateCancelled() {
        // no-op
    }

    /**
     * Locks every field, then reactivates only the info banner and shows it as a warning, and
     * removes the delete option.
     */
    internal fun lockFormFields() {
        view.form.formFields.forEach { field ->
            field.status = FormFieldStatus.LOCKED
        }
        view.form.setFieldStatus(FormFieldStatus.ACTIVE, R.id.timeslip_info_banner)
        (view.form.findFieldById<String>(R.id.timeslip_info_banner) as? FormInfoBanner)?.let { infoBanner ->
            infoBanner.type = FormInfoBanner.Type.WARNING
        }

        view.hideDeleteOption()
    }

    internal fun populateForm() {
        timeslip.task?.name?.let(view::setTimeslipTitle)

        val form = view.form
        // The banner is hidden again on every render, including after lockFormFields has shown it.
        form.setFieldStatus(FormFieldStatus.HIDDEN, R.id.timeslip_info_banner)
        form.findFieldById<DateWrapper>(R.id.timeslip_date_selector)?.setValue(timeslip::datedOn.wrapDate())
        (form.findFieldById<Project>(R.id.timeslip_select_project) as? FormChooseProject)?.apply {
            setValue(timeslip.project)
        }

        form.setFieldValue(R.id.timeslip_comment, timeslip::comment.getFieldData())

        (form.findFieldById<Task>(R.id.timeslip_select_task) as FormChooseTask?)?.apply {
            // A task only makes sense within a project, so the task picker is hidden while no
            // project is set.
            this.status = if (timeslip.project == null) {
                FormFieldStatus.HIDDEN
            } else {
                FormFieldStatus.ACTIVE
            }
            this.setValue(timeslip.task)
            // Stores the project url so that the task field's add listener can open task creation
            // for this project.
            this.project = timeslip.project?.url
        }

        // With a running timer the duration picker counts from timer.startFrom and the other
        // active fields are locked. Otherwise it shows the stored hours and any field locked by an
        // earlier render is unlocked again.
        timeslip.timer?.let { timer ->
            (form.findFieldById<Duration>(R.id.timeslip_numbers_picker) as FormDurationPicker?)?.startTimer(timer.startFrom)
            lockVisibleFields()
        } ?: run {
            (form.findFieldById<Duration>(R.id.timeslip_numbers_picker) as FormDurationPicker?)?.setValue(
                Duration(
                    DurationUnit.HOURS,
                    timeslip.hours.toBigDecimal()
                )
            )
            enableLockedFields()
        }

        // Change tracking starts only for existing timeslips; a new one has nothing to delete yet.
        if (!isNewTimeslip) {
            form.trackChangesFromNow()
        } else {
            view.hideDeleteOption()
        }
    }

    /**
     * The duration picker is skipped so the timer keeps running in it, and hidden fields stay
     * hidden.
     */
    private fun lockVisibleFields() {
        view.form.formFields.forEach { field ->
            if (field !is FormDurationPicker && field.status == FormFieldStatus.ACTIVE) {
                field.status = FormFieldStatus.LOCKED
            }
        }
    }

    /**
     * This unlocks every locked field, including those locked by lockFormFields.
     */
    private fun enableLockedFields() {
        view.form.formFields.forEach { field ->
            if (field.status == FormFieldStatus.LOCKED) {
                field.status = FormFieldStatus.ACTIVE
            }
        }
    }

    /**
     * Runs before the timeslip loads: the date defaults to now, and the project and task listeners
     * are attached once per fetch.
     */
    private fun setupFormFields() {
        view.form.apply {
            findFieldById<DateWrapper>(R.id.timeslip_date_selector)?.let { formDatePicker ->
                formDatePicker.setValue(DateWrapper.ChosenDate(Date()))
            }
            (findFieldById<Project>(R.id.timeslip_select_project))?.let { formChooseProject ->
                formChooseProject.addChangeListener { newProject ->
                    onProjectChanged(newProject as Project?)
                }
            }

            (findFieldById<Task>(R.id.timeslip_select_task) as? FormChooseTask)?.let { taskField ->
                taskField.addListeners.add {
                    // Open task creation for the selected project
                    taskField.project?.let { project -> view.openNewTask(project) }
                }
            }
        }
    }

    /**
     * Called by the project field's change listener.
     */
    fun onProjectChanged(newProject: Project?) {
        view.form.findFieldById<Task>(R.id.timeslip_select_task)?.apply {
            this.status = if (newProject == null) {
                FormFieldStatus.HIDDEN
            } else {
                FormFieldStatus.ACTIVE
            }
            // The old task belongs to the previous project, so it is cleared.
            this.setValue(null)
            (this as FormChooseTask).project = newProject?.url
        }
        (view.form.findFieldById<Duration>(R.id.timeslip_numbers_picker) as FormDurationPicker?)?.apply {
            // Prefills only an untouched duration. BigDecimal equality also compares scale, so 0
            // matches here but 0.0 does not. Example: a project with hoursPerDay 7.5 and a picker
            // at 0 becomes 7.5 hours; a null project sets ZERO.
            if (this.currentValue?.value == BigDecimal.valueOf(0L)) {
                this.setValue(Duration(DurationUnit.HOURS, newProject?.hoursPerDay ?: BigDecimal.ZERO))
            }
        }
    }

    /**
     * A new timeslip is built from the timestamp without a network call. Otherwise the id is taken
     * from the url and fetched.
     */
    internal suspend fun obtainTimeslipAsync(url: String, timestamp: Long): Deferred<Timeslip> = coroutineScope {
        async {
            if (isNewTimeslip) {
                Timeslip.createDefault(timestamp)
            } else {
                timeslipRepository.getTimeslip(url.uriStrToId(), false)
            }
        }
    }

    /**
     * Each form value is cast to its field's type, so a field holding another type throws here.
     * user reads currentUser, which fetchTimeslip must already have set.
     */
    override fun createRequestObject(form: Form): TimeslipNetworkRequest {
        val timeslip = TimeslipNetworkRequest.Timeslip(
            addTimer = addTimer,
            comment = form.valueForField(R.id.timeslip_comment) as String?,
            datedOn = form.valueForField(R.id.timeslip_date_selector) as DateWrapper?,
            hours = (form.valueForField(R.id.timeslip_numbers_picker) as Duration?)?.value,
            project = (form.valueForField(R.id.timeslip_select_project) as Project?)?.url,
            task = (form.valueForField(R.id.timeslip_select_task) as Task?)?.url,
            user = currentUser.url
        )
        return TimeslipNetworkRequest(timeslip)
    }

    /**
     * The returned timeslip replaces the current one, so later updates, timers and deletes use its
     * url. The list cache is updated to match.
     */
    override suspend fun saveObject(formContent: TimeslipNetworkRequest) {
        timeslip = if (isNewTimeslip) {
            timeslipRepository.createTimeslip(formContent)
        } else {
            timeslipRepository.updateTimeslip(timeslip.url, formContent)
        }
        timeslipsRepository.updateCache(timeslip)
    }

    /**
     * After creating, the flag is cleared and the form re-rendered, so populateForm now starts
     * change tracking instead of hiding delete. After updating, the screen closes.
     */
    override suspend fun onSaveCompleted() {
        reviewHandler.onUserSavedOrSentItem()
        if (isNewTimeslip) {
            analytics.logEvent(Event(Event.CategoryType.TIMESLIPS, "saved"))
            isNewTimeslip = false
            populateForm()
        } else {
            analytics.logEvent(Event(Event.CategoryType.TIMESLIPS, "updated"))
            view.close()
        }
    }

    /**
     * Only ServerProcessingException is shown on the form; other exceptions are not caught here.
     * The finally block hides progress on both paths.
     */
    fun deleteTimeslip() {
        coroutineLaunch {
            try {
                view.showProgress(ViewString.create(R.string.deleting_timeslip))
                timeslipRepository.deleteTimeslip(timeslip.url)
                timeslipsRepository.removeFromCache(timeslip)
                view.close()
            } catch (e: ServerProcessingException) {
                view.form.displayErrors(e)
            } finally {
                safeView { hideProgress() }
            }
        }
    }

    /**
     * A new timeslip has no url to start a timer on yet, so it is saved with addTimer set. An
     * existing one toggles its timer and re-renders, which locks or unlocks the fields.
     */
    fun onRecordPressed() {
        coroutineLaunch {
            try {
                if (isNewTimeslip) {
                    addTimer = true
                    analytics.logEvent(Event(Event.CategoryType.TIMESLIPS, "timer_started"))
                    saveForm(view.form, true)
                } else {
                    // A present timer means it is running, so this stops it; otherwise it starts
                    // one.
                    timeslip = timeslip.timer?.let { stopTimerRunning() } ?: startTimer()
                    timeslipsRepository.updateCache(timeslip)

                    populateForm()
                }
                reviewHandler.onUserSavedOrSentItem()
            } catch (e: ServerProcessingException) {
                view.form.displayErrors(e)
            }
        }
    }

    internal suspend fun startTimer(): Timeslip {
        // The duration currently in the picker is sent as the timer's starting amount; it may be
        // null.
        val duration = (view.form.valueForField(R.id.timeslip_numbers_picker) as Duration?)?.value
        val ret = timeslipRepository.startTimer(timeslip.url.uriStrToId(), duration)
        analytics.logEvent(Event(Event.CategoryType.TIMESLIPS, "timer_started"))
        return ret
    }

    internal suspend fun stopTimerRunning(): Timeslip {
        // After stopping, the timeslip is fetched again so the returned copy reflects the stopped
        // state.
        timeslipRepository.stopTimer(timeslip.url)
        analytics.logEvent(Event(Event.CategoryType.TIMESLIPS, "timer_stopped"))
        return timeslipRepository.getTimeslip(timeslip.url.uriStrToId(), true)
    }

    /**
     * Adds to the base form view what this presenter needs: opening task creation, setting the
     * title and hiding delete.
     */
    interface View : FormPresenter.FormView {
        fun openNewTask(project: String?)
        fun setTimeslipTitle(title: String)
        fun hideDeleteOption()
    }
}
