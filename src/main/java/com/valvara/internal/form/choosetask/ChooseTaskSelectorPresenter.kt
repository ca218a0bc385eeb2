/*
 * Presents a paged, selectable list of tasks in a selector dialog, optionally narrowed to one
 * project. Starting the presenter loads the data and a refresh reloads it. Each page is fetched
 * from the tasks repository starting at an index, with one item per task and a continuation item
 * that marks the next page. A floating action button opens task creation for the project, but only
 * users with a positive permission level can see it. When a new task is created, its returned URL
 * is resolved to a full task and handed to the view as the selection.
 */
package com.valvara.internal.form.choosetask

import android.app.Activity
import android.content.Intent
import com.valvara.internal.extension.uriStrToId
import com.valvara.internal.form.selector.SelectorDialogPresenter
import com.valvara.internal.form.selector.SelectorDialogView
import com.valvara.internal.libcommonui.PagedListPresenter
import com.valvara.internal.libnetwork.data.repoproxy.SettingsRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.TasksRepositoryProxy
import com.valvara.internal.libnetwork.data.repos.TaskRepository
import com.valvara.internal.libnetwork.model.api.common.Task
import com.valvara.internal.model.common.SelectorItem
import org.koin.core.inject

class ChooseTaskSelectorPresenter(view: SelectorDialogView<Task>, internal var selectedItem: Task? = null, var project: String? = null) :
        PagedListPresenter<SelectorDialogView<Task>, Task, SelectorItem<Task>>(view), SelectorDialogPresenter {
    private val tasksRepository: TasksRepositoryProxy by inject()
    internal val taskRepository: TaskRepository by inject()
    internal val settingsRepository: SettingsRepositoryProxy by inject()

    override fun onStart() {
        fetchData(true)
    }

    override fun onRefresh() {
        refresh()
    }

    /**
     * The project URI string is reduced to an id before the call. A null project passes null as
     * the project filter.
     */
    override suspend fun fetchNetworkData(forceNetwork: Boolean, startIndex: Int) = tasksRepository.getTasks(startIndex, forceNetwork,
            project?.uriStrToId())

    override fun createViewItems(data: List<Task>) =
        data.flatMap { task ->
            listOf(SelectorItem.Item<Task>(task))
        }

    override fun createContinuation(nextIndex: Int) = SelectorItem.Continuation<Task>(nextIndex)

    /**
     * This runs after every new page, so the preselected task stays marked as more pages load.
     */
    override fun afterNewDataShown() {
        selectedItem?.let { view.setCurrentSelection(it) }
    }

    override fun getMoreItems(nextIndex: Int) {
        super<PagedListPresenter>.getMoreItems(nextIndex)
    }

    /**
     * This does nothing when no project is set.
     */
    override fun createNewItem() {
        project?.let { view.navigateToNewTask(it) }
    }

    /**
     * It runs in a coroutine because the settings lookup suspends, and it returns early when the
     * view has no FAB. A permission level of 0 or below hides the button and clears its listener.
     */
    override fun configureFAB() {
        coroutineLaunch {
            val fab = view.fab ?: return@coroutineLaunch
            val settings = settingsRepository.getSettings()
            if (settings.currentUser.permissionLevel > 0) {
                fab.setOnClickListener {
                    createNewItem()
                }
                fab.visibility = android.view.View.VISIBLE
            } else {
                fab.setOnClickListener(null)
                fab.visibility = android.view.View.GONE
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request 103 is handled here, and only a RESULT_OK result is used. That result
        // carries the new task's URL under task_url. Every other request code goes to the default
        // handler.
        if (requestCode == 103) {
            if (resultCode == Activity.RESULT_OK) {
                sendSelectedItem(data?.getStringExtra("task_url"))
            }
        } else {
            super<SelectorDialogPresenter>.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Loads the full task by the id taken from the URL, stores it as the selection and reports it
     * to the view. A null URL does nothing, and a failed load is only logged.
     */
    private fun sendSelectedItem(taskUrl: String?) {
        taskUrl?.let {
            coroutineLaunch {
                runCatching {
                    selectedItem = taskRepository.getTask(it.uriStrToId())
                    view.itemSelected(selectedItem)
                }.onFailure {
                    debug { "exception: $it" }
                }
            }
        }
    }
}
