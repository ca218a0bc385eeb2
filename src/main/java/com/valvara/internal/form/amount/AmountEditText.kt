/*
 * An EditText that keeps an Amount and its own text in step. Each user edit runs through a
 * TextWatcher: it records how many digits sat before the cursor and how much the length changed,
 * passes the text to the Amount to reformat, then puts the cursor back near the edited digit. The
 * shared updatingText flag stops these steps from re-entering when the view rewrites its own text.
 * A minus typed from a key or the soft keyboard flips the sign instead of being inserted, lockSign
 * can force the sign, and selection changes are moved off formatting and symbol characters.
 */
package com.valvara.internal.form.amount

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper

import androidx.appcompat.widget.AppCompatEditText

import com.valvara.internal.extension.showKeyboard
import com.valvara.internal.libform.R
import com.valvara.internal.logger.FreeAgentLogger
import com.valvara.internal.model.common.Amount

import java.math.BigDecimal

import kotlin.math.min

import org.koin.core.KoinComponent

/**
 * A form element that allows the user to enter a monetary amount.
 */
class AmountEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.editTextStyle,
) : AppCompatEditText(context, attrs, defStyleAttr), KoinComponent, FreeAgentLogger, LockableSign {

    /**
     * True while the view rewrites its own text; the watcher callbacks, the amount setter's text
     * update and handleMinusKey all do nothing while it is set.
     */
    private var updatingText = false
    /**
     * Number of digits and minus signs before the cursor, captured in beforeTextChanged before the
     * edit is applied.
     */
    private var digitsBefore = 0
    /**
     * Length delta of the last edit (count - before): typing one digit gives 1, deleting one gives
     * -1.
     */
    private var positionChange = 0
    private var isNegative: Boolean = false
    /**
     * Pairs of (text index, char) for the digits and signs in the current text, bracketed by start
     * and end sentinels; rebuilt on each reformat.
     */
    private var numberMap: MutableList<Pair<Int, Char>> = mutableListOf()

    /**
     * Controls whether the amount should be locked to be either always positive, always negative, or unlocked.
     */
    override var lockSign: LockableSign.LockMode = LockableSign.LockMode.UNLOCKED
        set(value) {
            // handleMinusKey only acts while UNLOCKED, so the field is unlocked first to let the
            // sign flip happen, and the requested mode is stored afterwards.
            field = LockableSign.LockMode.UNLOCKED
            if (value == LockableSign.LockMode.NEGATIVE && isNegative.not()) {
                handleMinusKey()
            } else if (value == LockableSign.LockMode.POSITIVE && isNegative) {
                handleMinusKey()
            }
            field = value
        }

    /**
     * The amount that this form element represents.
     */
    var amount: Amount? = null
        set(value) {
            // Under a lock the sign is forced, for example 5 with NEGATIVE becomes -5, and -5 with
            // POSITIVE becomes 5.
            val adjustedAmount = when (lockSign) {
                LockableSign.LockMode.NEGATIVE -> {
                    value?.copy(value = -value.value.abs())
                }
                LockableSign.LockMode.POSITIVE -> {
                    value?.copy(value = value.value.abs())
                }
                LockableSign.LockMode.UNLOCKED -> value
            }
            field = adjustedAmount
            // Only assignments from outside the watcher push the new value into the text and
            // refresh isNegative; inside the watcher the text is set there instead.
            if (updatingText.not()) {
                setText(field?.stringValue)
                isNegative = (field?.value?.toDouble() ?: 0.0) < 0.0
            }
        }

    /**
     * Invoked when the user edits the amount.
     */
    var amountChangedListener: (Amount?) -> Unit = {}

    internal var internalChangeListener: (Amount?) -> Unit = {}

    init {
        // amount is still null at this point, so isNegative starts out false.
        isNegative = (amount?.value?.toDouble() ?: 0.0) < 0.0
        addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (updatingText.not()) {
                    updatingText = true
                    // With a null amount the text is cleared and amount stays null, so typing has
                    // no effect until an amount is assigned.
                    amount = amount?.copy()?.also {
                        setText(it.reformatCurrencyAndSetValue(stringToReformat = fixSign(s.toString())))
                    } ?: null.also {
                        setText(null)
                    }
                    // Runs after setText so that the cursor is computed against the reformatted
                    // text.
                    updateInsertPosition()
                    internalChangeListener(amount)
                    amountChangedListener(amount)
                    updatingText = false
                }
            }

            // For example NEGATIVE turns "12.00" into "-12.00", POSITIVE turns "-3" into "3", and
            // an empty string comes back unchanged.
            private fun fixSign(str: String): String {
                return str.takeIf { it.isNotEmpty() }?.let {
                    when {
                        lockSign == LockableSign.LockMode.NEGATIVE && str.first() != '-' -> "-$str"
                        lockSign == LockableSign.LockMode.POSITIVE && str.first() == '-' -> str.removePrefix("-")
                        else -> str
                    }
                } ?: str
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                if (updatingText.not()) {
                    // selectionStart still refers to the text before the edit here.
                    digitsBefore = s?.let { countDigitsBefore(s, selectionStart) } ?: 0
                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (updatingText.not()) {
                    debug { "onTextChanged - s: $s, start: $start, before: $before, count: $count" }
                    positionChange = count - before
                }
            }
        })
    }

    fun clear() {
        amount = amount?.copy(value = BigDecimal.ZERO)
        requestFocus()
        setSelection(amount?.stringValue?.length ?: 0)
        showKeyboard()
    }

    // Keeps the cursor next to the digit that was just edited after the text has been reformatted.
    private fun updateInsertPosition() {
        amount?.let { ca ->
            numberMap = mutableListOf(0 to 's')
            numberMap.addAll(text?.mapIndexed { i, ch -> i to ch }.orEmpty().filter { it.second.isDigit() || it.second == '+' || it.second == '-' })
            numberMap.add(numberMap.last().first to 'e')
            // A zero value places the cursor right after the last digit or sign.
            val cursorPos: Int = if (ca.value.compareTo(BigDecimal.ZERO) == 0) {
                numberMap.last().first + 1
            } else {
                val extra = when {
                    // Values below 0.1 add 2 to the position, values from 0.1 up to 1 add 1, and
                    // values of 1 or more add nothing.
                    ca.value.abs().compareTo(BigDecimal("0.1")) < 0 -> 2
                    ca.value.abs().compareTo(BigDecimal.ONE) >= 0 -> 0
                    else -> 1
                }
                // With the map above, digitsBefore 2 and positionChange 1 select index 3, which is
                // (3,'3'), so the cursor goes to 4, just after "1,23". Because of the start
                // sentinel, index n lands after the nth digit.
                numberMap[(digitsBefore + positionChange).coerceIn(0, numberMap.size - 1)].first + 1 + extra
            }.coerceIn(0, text?.length ?: 0)
            skipForwardOverSymbol(cursorPos).also { setSelection(it, it) }
        }
    }

    /**
     * Moves right one character at a time while the current character is a symbol, and never goes
     * past the second-to-last index.
     */
    private fun skipForwardOverSymbol(position: Int): Int {
        var pos = position
        val txt = text
        if (txt != null && pos < txt.length - 1) {
            if (txt[pos].isSymbol()) {
                pos = skipForwardOverSymbol(pos + 1)
            }
        }
        return pos
    }

    override fun onCreateInputConnection(outAttrs: EditorInfo?): InputConnection? {
        return super.onCreateInputConnection(outAttrs)?.let {
            AmountConnectionWrapper(it, true)
        }
    }

    override fun onSelectionChanged(start: Int, stop: Int) {
        // Only calls setSelection when the adjusted range differs from the one reported.
        findSelectionStart(start, stop).let { (newStart, newStop) ->
            if (newStart != start || newStop != stop) {
                super.setSelection(newStart, newStop)
            }
        }
    }

    /**
     * If the character before start is a comma or period, both ends step left (when the cursor is
     * collapsed) and the check repeats, so a cursor at 3 in "12.50" moves to 2. Otherwise a symbol
     * before start sends start forward over symbols, and stop is raised to match if needed.
     */
    private fun findSelectionStart(start: Int, stop: Int): Pair<Int, Int> {
        return if (isFormattingCharAtPosition(start)) {
            val newStart = (start - 1).coerceAtLeast(0)
            val newStop = if (start == stop) newStart else stop
            findSelectionStart(newStart, newStop)
        } else {
            val newStart = when {
                isSymbolCharAtPosition(start) -> skipForwardOverSymbol(start)
                else -> start
            }
            val newStop = when {
                newStart > stop -> newStart
                else -> stop
            }
            newStart to newStop
        }
    }

    private fun isFormattingCharAtPosition(start: Int): Boolean {
        return if (start > 0) {
            text?.let {
                // A start beyond the text is clamped to the last character.
                val index = min((start - 1), it.length - 1)
                it[index].isFormatting()
            } ?: false
        } else {
            false
        }
    }

    private fun isSymbolCharAtPosition(start: Int): Boolean {
        return if (start > 0) {
            text?.let {
                val index = min((start - 1), it.length - 1)
                it[index].isSymbol()
            } ?: false
        } else {
            false
        }
    }

    /**
     * A hardware minus key toggles the sign; the event is still passed on to the superclass.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_MINUS -> {
                handleMinusKey()
            }
        }
        return super.onKeyUp(keyCode, event)
    }

    fun countDigitsBefore(s: CharSequence, insertPosition: Int): Int {
        // The prefix is cut at the text length, so an out-of-range cursor counts the whole string.
        return s.subSequence(0, min(insertPosition, s.length)).count { it.isDigit() || it == '-' }
    }

    private fun handleMinusKey() {
        // This does nothing while text is being rewritten or while a sign lock is active.
        if (updatingText.not() && lockSign == LockableSign.LockMode.UNLOCKED) {
            updatingText = true
            isNegative = !isNegative
            amount = amount?.let { ca ->
                ca.formatCurrencyAndValue(valueToFormat = -ca.value).let { formatted ->
                    if (isNegative && (amount?.value?.toDouble() ?: 0.0) == 0.0) {
                        (if (formatted.startsWith("-")) formatted else "-$formatted").let {
                            // Negating zero leaves no sign, so a "-" is added when turning zero
                            // negative. The cursor moves one place right if the result starts with
                            // "-" and one place left otherwise.
                            val newPos = (selectionStart + if (it.startsWith("-")) 1 else -1).coerceIn(0, it.length)
                            setText(it)
                            setSelection(newPos, newPos)
                            ca.copy(value = -ca.value)
                        }
                    } else {
                        formatted.let {
                            val newPos = (selectionStart + if (it.startsWith("-")) 1 else -1).coerceIn(0, it.length)
                            setText(it)
                            setSelection(newPos, newPos)
                            ca.copy(value = -ca.value)
                        }
                    }
                }
            }
            // The listeners are called here directly, because updatingText makes the watcher skip
            // this change.
            internalChangeListener(amount)
            amountChangedListener(amount)
            updatingText = false
        }
    }

    inner class AmountConnectionWrapper(target: InputConnection, mutable: Boolean) :
        InputConnectionWrapper(target, mutable) {
        /**
         * Only the exact text "-" is intercepted: it toggles the sign and returns false without
         * inserting anything.
         */
        override fun commitText(inputText: CharSequence?, newCursorPosition: Int): Boolean {
            return if (inputText != "-") {
                super.commitText(inputText, newCursorPosition)
            } else {
                handleMinusKey()
                false
            }
        }
    }

}

private fun Char.isValue(): Boolean =
    isDigit() || this == '-'

/**
 * Any character that is not a digit, minus, comma or period counts as a symbol, for example a
 * currency sign or a space.
 */
internal fun Char.isSymbol(): Boolean =
    !isFormatting() && !isValue()

internal fun Char.isFormatting(): Boolean =
    this == ',' || this == '.'
