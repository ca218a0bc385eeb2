/*
 * Opens the presenter's new-task screen for the chosen task's project when the form field's add
 * button is pressed.
 */
package com.valvara.internal.moneyin.timeslips.timeslip

import com.valvara.internal.form.FormField
import com.valvara.internal.form.choosetask.FormChooseTask

class TimeslipAddTaskListener internal constructor(
    private val task: FormChooseTask,
    private val presenter: TimeslipPresenter
) : FormField.AddListener {
    override fun onAddPressed() {
        presenter.view.openNewTask(task.project)
    }
}
