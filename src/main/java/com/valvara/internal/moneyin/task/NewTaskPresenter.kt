/*
 * Drives a form that creates a new task under an existing project. startNewTask stores the project
 * URL and loads the project and the current user's settings in parallel. setupFormWithProject then
 * fills in defaults and shows or hides the billing fields according to the user's permission
 * level. On save, the request is built from the form fields plus the stored project URL. The
 * created task is kept in taskCreated so that onSaveCompleted can update the task cache and hand
 * its URL back to the view.
 */
package com.valvara.internal.moneyin.task

import com.valvara.internal.form.Form
import com.valvara.internal.form.FormField
import com.valvara.internal.form.FormFieldStatus
import com.valvara.internal.form.FormPresenter
import com.valvara.internal.form.getFieldData
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.data.repoproxy.SettingsRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.TasksRepositoryProxy
import com.valvara.internal.libnetwork.data.repos.ProjectRepository
import com.valvara.internal.libnetwork.data.repos.TaskRepository
import com.valvara.internal.libnetwork.model.api.common.BillingPeriod
import com.valvara.internal.libnetwork.model.api.common.Project
import com.valvara.internal.libnetwork.model.api.common.Task
import com.valvara.internal.libnetwork.model.api.common.TaskStatus
import com.valvara.internal.libnetwork.model.api.data.User
import com.valvara.internal.libnetwork.model.api.network.request.TaskNetworkRequest
import com.valvara.internal.logger.FreeAgentLogger
import com.valvara.internal.model.common.Amount
import com.valvara.internal.moneyin.R
import com.valvara.internal.throwable.ItemNotFoundException

import kotlinx.coroutines.async

import org.koin.core.KoinComponent
import org.koin.core.inject

class NewTaskPresenter(view: View) : FormPresenter<NewTaskPresenter.View, TaskNetworkRequest>(view),
    KoinComponent, FreeAgentLogger {

    internal val projectRepository: ProjectRepository by inject()
    internal val settingsRepository: SettingsRepositoryProxy by inject()
    private val taskRepository: TaskRepository by inject()
    private val tasksRepository: TasksRepositoryProxy by inject()

    /**
     * Set in startNewTask and read by createRequestObject; building a request before startNewTask
     * has run throws UninitializedPropertyAccessException.
     */
    lateinit var projectUrl: String

    /**
     * Assigned by saveObject and read by onSaveCompleted, so onSaveCompleted only works after a
     * successful saveObject.
     */
    lateinit var taskCreated: Task

    override fun activeFieldsForForm(): List<FormField<*>> = view.form.formFields

    fun startNewTask(projectUrl: String) {
        coroutineLaunch {
            try {
                view.showProgress(ViewString.create(R.string.loading_project_data))

                this@NewTaskPresenter.projectUrl = projectUrl

                // Both requests run concurrently, and the form is filled only once both results
                // have been awaited.
                val projectDeferred = async { projectRepository.getProject(projectUrl) }
                val settingsDeferred = async { settingsRepository.getSettings() }

                setupFormWithProject(projectDeferred.await(), settingsDeferred.await().currentUser)

            } catch (exception: ItemNotFoundException) {
                // Only ItemNotFoundException is handled here; the callback passed to showError
                // closes the view.
                view.showError(ViewString.create(R.string.item_not_found)) {
                    view.close()
                }
            } finally {
                // This runs after success and after failure alike, so the progress indicator is
                // hidden in both cases.
                safeView { hideProgress() }
            }
        }
    }

    override suspend fun saveObject(request: TaskNetworkRequest) {
        taskCreated = taskRepository.createTask(request)
    }

    override fun createRequestObject(form: Form): TaskNetworkRequest {
        val rate = form.valueForField<Amount>(R.id.task_form_billing_rate)?.value
        val period = form.valueForField<BillingPeriod>(R.id.task_form_billing_period)
        val billable = form.valueForField<Boolean>(R.id.task_form_billable)
        val name = form.valueForField<String>(R.id.task_form_name)
        // Every new task is created as ACTIVE whatever the form holds, which matches the status
        // field that setupFormWithProject locks.
        val status = TaskStatus.ACTIVE

        val task = TaskNetworkRequest.Task(period, rate, billable, name, projectUrl, status)

        return TaskNetworkRequest(task)
    }

    override suspend fun onSaveCompleted() {
        // The cache is updated before the task URL is sent and the view is closed.
        tasksRepository.updateCache(taskCreated)

        safeView {
            sendTaskResult(taskCreated.url)
            close()
        }
    }

    override fun onUpdateCancelled() {}

    internal fun setupFormWithProject(project: Project, user: User) {
        val form = view.form

        // The billable field starts set to true.
        form.setFieldValue(R.id.task_form_billable, "" to true)

        // Billing fields are only shown to users with a permission level above 3
        form.findFieldById<Amount>(R.id.task_form_billing_rate)?.also { field ->
            if (user.permissionLevel > 3) {
                field.setValue(project::normalBillingRate.getFieldData())
                field.status = FormFieldStatus.ACTIVE
            } else {
                field.status = FormFieldStatus.HIDDEN
            }
        }

        form.findFieldById<BillingPeriod>(R.id.task_form_billing_period)?.also { field ->
            if (user.permissionLevel > 3) {
                // The project's current period is preselected, and the last BillingPeriod constant
                // is left out of the choices offered.
                field.setValue(project.billingPeriod, BillingPeriod.values().dropLast(1))
                field.status = FormFieldStatus.ACTIVE
            } else {
                field.status = FormFieldStatus.HIDDEN
            }
        }

        form.findFieldById<TaskStatus>(R.id.task_form_status)?.also { field ->
            field.setValue(TaskStatus.ACTIVE)
            // The status field is locked at ACTIVE, so the user sees the status that
            // createRequestObject always sends.
            field.status = FormFieldStatus.LOCKED
        }
    }

    interface View : FormView {

        /**
         * Receives the URL of the newly created task just before the view is closed.
         */
        fun sendTaskResult(taskUrl: String)
    }
}
