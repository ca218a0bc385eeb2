/*
 * Number field that keeps its text ending with a configurable suffix. An input filter rejects
 * inserted text that is not digits, minus signs, optional dots or a trailing suffix. A text
 * watcher rewrites the text after each change as the bare value plus the suffix and reports that
 * value. Selection changes are clamped so the cursor stays in front of the suffix. The filter
 * keeps its own copies of suffix and allowDecimal, so the setters here push their changes into it.
 */
package com.valvara.internal.form.customsuffix

import android.content.Context
import android.text.InputType
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatEditText

import com.valvara.internal.libform.R
import com.valvara.internal.logger.FreeAgentLogger

import org.koin.core.KoinComponent

import kotlin.math.max

class SuffixedNumberEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.editTextStyle,
) : AppCompatEditText(context, attrs, defStyleAttr), KoinComponent, FreeAgentLogger {
    companion object {
        /**
         * Characters the filter lets through; the filter adds '.' when decimals are allowed.
         */
        val ACCEPTED_CHARS = arrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '-')
    }

    var allowDecimal: Boolean = false
        set(value) {
            field = value
            filter.allowDecimal = value
            updateInputType()
        }

    var allowSigned: Boolean = false
        set(value) {
            field = value
            updateInputType()
        }

    var suffix: String? = null
        set(value) {
            // The old suffix is read before the field is overwritten, so it can be stripped from
            // the current text; the following setText runs through the filter and the text
            // watcher.
            val oldSuffix = field
            field = value
            filter.suffix = value
            // Rebuilds the text as the number plus the new suffix.
            val number = text?.toString().orEmpty().removeSuffix(oldSuffix.orEmpty())
            setText(number + value.orEmpty())
        }

    var value: String? = null

    var valueChangedListener: (text: String?) -> Unit = {}
    internal var internalChangeListener: (text: String?) -> Unit = {}

    /**
     * Set while this class moves the selection itself, so the nested onSelectionChanged that
     * setSelection triggers is skipped once.
     */
    private var ignoreSelection: Boolean = false

    private val filter: SuffixedNumberInputFilter

    init {
        addTextChangedListener(SuffixedNumberTextWatcher(this))

        // Created after the watcher is added but before the attributes are read, because the
        // suffix setter below writes to filter.
        filter = SuffixedNumberInputFilter(suffix, allowDecimal)
        filters = arrayOf(filter)

        context.obtainStyledAttributes(attrs, R.styleable.SuffixedNumberEditText, 0, 0).apply {
            suffix = getString(R.styleable.SuffixedNumberEditText_suffix).orEmpty()
            allowSigned = getBoolean(R.styleable.SuffixedNumberEditText_signed, false)
            recycle()
        }

        updateInputType()
        suffix?.let { setText(it) }
    }

    private fun updateInputType() {
        inputType = (if (allowSigned) InputType.TYPE_NUMBER_FLAG_SIGNED else 0) or
                InputType.TYPE_CLASS_NUMBER or
                if (allowDecimal) InputType.TYPE_NUMBER_FLAG_DECIMAL else 0
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        if (!ignoreSelection) {
            var newStart = selStart
            var newEnd = selEnd
            // Keep the selection out of the suffix
            suffix?.let { suffix ->
                text?.let { text ->
                    val maxSelection = max(0, text.length - suffix.length)
                    if (newStart > maxSelection) {
                        newStart = maxSelection
                    }
                    if (newEnd > maxSelection) {
                        newEnd = maxSelection
                    }

                    if (newStart != selStart || newEnd != selEnd) {
                        ignoreSelection = true
                        setSelection(newStart, newEnd)
                    }
                }
            }

            super.onSelectionChanged(newStart, newEnd)
        } else {
            ignoreSelection = false
        }
    }
}
