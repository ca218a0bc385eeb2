/*
 * A form field for choosing a User. Its inline presenter comes from Koin with this view passed as
 * a parameter. Opening the dialog builds a UserSelectorPresenter seeded with the current value, so
 * the dialog can highlight it.
 */
package com.valvara.internal.form.user

import android.content.Context
import android.util.AttributeSet
import com.valvara.internal.form.FormSelector
import com.valvara.internal.form.selector.SelectorDialogView
import com.valvara.internal.libnetwork.model.api.data.User
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class FormSelectUser @JvmOverloads constructor(context: Context,
                     attrs: AttributeSet? = null,
                     defStyleAttr: Int = 0
) : FormSelector<User>(context, attrs, defStyleAttr) {

    /**
     * Resolved lazily on first access, so the view exists when Koin receives it.
     */
    override val selectorPresenter: FormSelectUserPresenter by inject { parametersOf(this) }

    override fun dialogPresenterFactory(view: SelectorDialogView<User>): UserSelectorPresenter {
        return UserSelectorPresenter(view, currentValue)
    }


}
