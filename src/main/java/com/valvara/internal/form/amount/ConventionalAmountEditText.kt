/*
 * An EditText that keeps the sign of its text in line with lockSign. Both a lockSign change and
 * every text edit run fixSign, which prepends or strips a single leading minus and then restores
 * the cursor.
 */
package com.valvara.internal.form.amount

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatEditText

import com.valvara.internal.libform.R
import com.valvara.internal.logger.FreeAgentLogger

import org.koin.core.Koin
import org.koin.core.KoinComponent

class ConventionalAmountEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr), KoinComponent, FreeAgentLogger, LockableSign {

    /**
     * Changing the mode re-checks the current text at once, so switching to NEGATIVE turns
     * existing "12" into "-12".
     */
    override var lockSign: LockableSign.LockMode = LockableSign.LockMode.UNLOCKED
        set(value) {
            field = value
            fixSign(this.text)
        }

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            // The setText inside fixSign fires this watcher again, but by then the sign already
            // matches the mode, so the second pass changes no text.
            override fun afterTextChanged(s: Editable?) = fixSign(s)
        })
    }

    // Adds or removes the leading minus so the text matches the locked sign, keeping the cursor in place.
    private fun fixSign(s: Editable?) {
        // Empty text is left alone, so a NEGATIVE field is not given a lone "-".
        if (s != null && s.isNotEmpty()) {
            var selectionStart = this.selectionStart

            if (lockSign == LockableSign.LockMode.NEGATIVE && s.first() != '-') {
                setText(s.insert(0, "-"))
                // Cursor at 2 in "12" becomes 3 in "-12", staying just after the same digit.
                selectionStart++
                selectionStart = selectionStart.coerceAtMost(s.length)
            } else if (lockSign == LockableSign.LockMode.POSITIVE && s.first() == '-') {
                setText(s.removePrefix("-"))
                selectionStart--
                selectionStart = selectionStart.coerceAtLeast(0)
            }

            // This also runs in UNLOCKED mode or when the sign already matches, and then it simply
            // re-applies the current cursor.
            setSelection(selectionStart, selectionStart)
        }
    }
}
