/*
 * Base presenter that, once started, fetches the first page of a pick list in a coroutine and
 * selects its only entry when the list has exactly one. Subclasses supply fetchFirstPage.
 */
package com.valvara.internal.form.selector

import androidx.lifecycle.LifecycleOwner

import com.valvara.internal.libcommonui.BasePresenter

abstract class FormSelectorPresenter<T>(view: FormSelectorPresenter.View<T>) :
    BasePresenter<FormSelectorPresenter.View<T>>(view) {

    override fun onStart() {
        coroutineLaunch {
            // If there is only one element in the pick list, select it.
            val pickList = fetchFirstPage()
            if (pickList.size == 1) {
                // A null sole entry ends the coroutine with nothing selected.
                val subValue: T = pickList.first() ?: return@coroutineLaunch
                // A value the view already holds is never overwritten.
                if (view.currentValue == null) {
                    view.setValue(subValue, null, true)
                    view.notifyListeners()
                }
            }
        }
    }

    abstract suspend fun fetchFirstPage(): List<T>

    interface View<T> : LifecycleOwner {

        val currentValue: T?

        fun setValue(value: T?, pickList: List<T>?, isChanged: Boolean)

        fun notifyListeners()
    }
}
