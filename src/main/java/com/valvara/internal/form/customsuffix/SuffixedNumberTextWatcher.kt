/*
 * After each edit, strips the suffix out and stores the rest as the field's value. It then
 * rewrites the text as value plus suffix, restores the cursor and notifies both listeners.
 */
package com.valvara.internal.form.customsuffix

import android.text.Editable
import android.text.TextWatcher

class SuffixedNumberTextWatcher(val editText: SuffixedNumberEditText) : TextWatcher {
    private var ignoreIteration: Boolean = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(editable: Editable?) {
        if (!ignoreIteration) {
            val textWithoutSuffix = if (editText.suffix == null) ""
            else editable.toString().replace(editText.suffix!!, "")

            editText.value = textWithoutSuffix

            // Captured before setText replaces the text, so the cursor position from the edit can
            // be put back.
            val start = editText.selectionStart
            val end = editText.selectionEnd
            // setText re-enters afterTextChanged; this flag makes that nested call only clear
            // itself instead of rewriting again.
            ignoreIteration = true
            editText.setText("${editText.value}${editText.suffix ?: ""}")
            editText.setSelection(start, end)

            editText.valueChangedListener(editText.value)
            editText.internalChangeListener(editText.value)
        } else {
            ignoreIteration = false
        }
    }
}
