/*
 * Lets a form field be bound to a SelectorDialogFragment of any item type.
 */
package com.valvara.internal.form

import com.valvara.internal.form.selector.SelectorDialogFragment

interface SelectorField {

    fun <T> attachSelectorDialog(dialog: SelectorDialogFragment<T>)
}
