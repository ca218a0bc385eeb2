/*
 * An EditText that keeps a BigDecimal quantity of hours in step with its text. Typed input passes
 * TimeInputFilter and DecimalTimeKeyListener, TimeTextWatcher may rewrite the separators, and a
 * second watcher then parses the text into quantityValue. Setting quantityValue renders the text
 * back through displayValue. The shared updatingText flag stops each direction from re-triggering
 * the other. allowHoursMinsFormat switches between time entry and plain decimal entry.
 */
package com.valvara.internal.form.time

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.TimeKeyListener
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.valvara.internal.libform.R
import com.valvara.internal.logger.FreeAgentLogger
import com.valvara.internal.model.common.Duration
import com.valvara.internal.model.common.DurationUnit
import java.math.BigDecimal
import java.text.DecimalFormat

class QuantityEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.editTextStyle,
) : AppCompatEditText(context, attrs, defStyleAttr), FreeAgentLogger {
    /**
     * Null renders as empty text. Assignments made by the parsing watcher skip re-rendering, so
     * text that is still being typed is not replaced.
     */
    var quantityValue: BigDecimal? = null
        set(quantity) {
            field = quantity
            if (!updatingText) {
                updatingText = true
                displayValue(false)
                updatingText = false
            }
        }

    private var updatingText = false

    /**
     * Turning the format on reinstalls the time input type, focus listener, key listener and
     * filter. Turning it off clears the filters and focus listener and switches to decimal number
     * input. In both cases the value is then re-rendered with limitDecimalPlaces true.
     */
    var allowHoursMinsFormat = true
        set(allow) {
            if (allow && !allowHoursMinsFormat) {
                inputType = InputType.TYPE_CLASS_DATETIME or InputType.TYPE_DATETIME_VARIATION_TIME
                onFocusChangeListener = TimeFocusChangeListener()
                keyListener = DecimalTimeKeyListener()
                filters = arrayOf(TimeInputFilter())
            } else if (!allow && allowHoursMinsFormat) {
                filters = emptyArray()
                onFocusChangeListener = null
                inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            }

            field = allow
            updatingText = true
            displayValue(true)
            updatingText = false
        }

    init {
        // this formats the EditText as time regardless of how the `allowHoursMinsFormat` variable was initialized
        inputType = InputType.TYPE_CLASS_DATETIME or InputType.TYPE_DATETIME_VARIATION_TIME

        val textLocale = textLocale
        // This is added before the parsing watcher, so separator clean-up runs first and the
        // parser sees the rewritten text.
        addTextChangedListener(TimeTextWatcher(textLocale))
        addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(str: Editable?) {
                    if (!updatingText) {
                        updatingText = true
                        // Empty text parses to zero, not null, so clearing the field leaves
                        // quantityValue at zero.
                        quantityValue = text?.toString().orEmpty().toQuantity(this@QuantityEditText.textLocale)
                        updatingText = false
                    }
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }
            }
        )
        onFocusChangeListener = TimeFocusChangeListener()
        keyListener = DecimalTimeKeyListener()
        filters = arrayOf(TimeInputFilter())
    }

    /**
     * In hours-and-minutes mode the Duration string is shown. Otherwise, true gives toPlainString,
     * so 2.00 stays "2.00". False gives at most two decimals, so 2.00 becomes "2" and 1.5 stays
     * "1.5".
     */
    private fun displayValue(limitDecimalPlaces: Boolean) {
        if (allowHoursMinsFormat) {
            setText(quantityValue?.let { Duration(DurationUnit.HOURS, it).stringValue }.orEmpty())
        } else if (limitDecimalPlaces) {
            setText(quantityValue?.toPlainString().orEmpty())
        } else {
            setText(quantityValue?.let { DecimalFormat("#0.##").format(it) }.orEmpty())
        }
    }

    class TimeInputFilter : InputFilter {
        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int
        ): CharSequence {
            val incomingString = source.subSequence(start, end).toString()
            val acceptedCharacterSet = "[.:]"
            // A lone separator is let through unchecked; TimeTextWatcher later removes any extra
            // separator.
            if (incomingString.matches(acceptedCharacterSet.toRegex())) {
                return incomingString
            }
            val outgoingString = StringBuilder(dest.toString())
                .replace(dstart, dend, incomingString)

            // The whole resulting text must be digits followed by either an optional colon with up
            // to two digits or an optional dot with digits. "1:30" and "12.5" pass, while "1:305"
            // fails and the empty return drops the insertion.
            val regexPattern = "\\d*((:?\\d{0,2})|([.]?\\d*))"
            if (!outgoingString.matches(regexPattern.toRegex())) {
                return ""
            }
            return incomingString
        }
    }

    /**
     * Limits key input to digits, colon and dot.
     */
    class DecimalTimeKeyListener : TimeKeyListener() {
        override fun getAcceptedChars() =
            charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', ':', '.')
    }
}
