/*
 * A form field for picking one contact. It plugs the contact presenter and adapter into the
 * generic selector dialog and takes its own presenter from Koin.
 */
package com.valvara.internal.form.contacts

import android.content.Context
import android.util.AttributeSet
import com.valvara.internal.form.FormSelector
import com.valvara.internal.form.selector.SelectorAdapter
import com.valvara.internal.form.selector.SelectorDialogView
import com.valvara.internal.libnetwork.model.api.common.Contact
import org.koin.core.parameter.parametersOf

class FormSelectContact @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FormSelector<Contact>(context, attrs, defStyleAttr) {

    /**
     * The presenter is built from the field's current value, filter setting and analytics context
     * as they are at the moment of the call.
     */
    override fun dialogPresenterFactory(view: SelectorDialogView<Contact>): ContactSelectorPresenter {
        return ContactSelectorPresenter(
            view,
            currentValue,
            filterEnabled,
            analyticsContext
        )
    }

    override fun dialogAdapterFactory(listener: SelectorAdapter.Listener<Contact>): SelectorAdapter<Contact> {
        return ContactSelectorAdapter(listener)
    }

    /**
     * Resolved from the Koin root scope on first use, with this field as its view. NONE means no
     * locking, so access must stay on one thread.
     */
    override val selectorPresenter: FormSelectContactPresenter by lazy(LazyThreadSafetyMode.NONE) {
        val scope = getKoin()._scopeRegistry.rootScope
        val clazz = FormSelectContactPresenter::class
        scope.get(clazz, null) { parametersOf(this) }
    }
}
