/*
 * A form field for choosing a Project. Each time its selection dialog needs a presenter, it builds
 * a ChooseProjectsSelectorPresenter from the field's current value, contact, filter flag and
 * analytics context.
 */
package com.valvara.internal.form.chooseproject

import android.content.Context
import android.util.AttributeSet
import com.valvara.internal.form.FormSelector
import com.valvara.internal.form.selector.SelectorDialogView
import com.valvara.internal.libnetwork.model.api.common.Project

class FormChooseProject
@JvmOverloads
constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FormSelector<Project>(context, attrs, defStyleAttr) {

    // This is read only when a presenter is built, so set it before the dialog opens for it to
    // take effect.
    var contact: String? = null

    override fun dialogPresenterFactory(view: SelectorDialogView<Project>) =
        ChooseProjectsSelectorPresenter(view, currentValue, contact, filterEnabled, analyticsContext)
}
