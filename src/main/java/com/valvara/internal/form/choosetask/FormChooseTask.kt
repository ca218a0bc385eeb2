/*
 * A form field for choosing a Task. Its selection dialog gets a ChooseTaskSelectorPresenter built
 * from the current value and the project set on this field.
 */
package com.valvara.internal.form.choosetask

import android.content.Context
import android.util.AttributeSet
import com.valvara.internal.form.FormSelector
import com.valvara.internal.form.selector.SelectorDialogView
import com.valvara.internal.libnetwork.model.api.common.Task

class FormChooseTask
@JvmOverloads
constructor(
        context: Context, attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : FormSelector<Task>(context, attrs, defStyleAttr) {

    // This is read only when the presenter is built. A null project means no project filter, and
    // the new-task action does nothing.
    var project: String? = null

    override fun dialogPresenterFactory(view: SelectorDialogView<Task>) = ChooseTaskSelectorPresenter(view, currentValue, project)
}
