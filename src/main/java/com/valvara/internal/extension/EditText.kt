/*
 * Wraps TextWatcher so a caller supplies one lambda, run on every text change with the new text as
 * a String plus where and how much changed.
 */
package com.valvara.internal.extension

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Every call adds another watcher; none is removed here.
 */
internal fun EditText.onTextChanged(action: (text: String, start: Int, before: Int, count: Int) -> Unit) {
    this.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable) {}

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        // before is how many characters were replaced and count how many were inserted, starting
        // at start.
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            action(s.toString(), start, before, count)
        }
    })
}
