/*
 * When an EditText loses focus while holding digits with an optional colon, such as "130" or
 * "1:30", its text is rewritten as toDuration's string value.
 */
package com.valvara.internal.form.time

import android.view.View
import android.widget.EditText

class TimeFocusChangeListener : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (!hasFocus) {
            val et = v as? EditText
            et?.text?.takeIf { "\\d*:?\\d+".toRegex().matches(it) }?.run {
                et.setText(et.text?.toString()?.toDuration(et.textLocale)?.stringValue)
            }
        }
    }
}
