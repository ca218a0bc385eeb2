/*
 * Provides an amount form field whose input is either a calculator-style editor or a plain numeric
 * text field. The style is fixed once in init, from a layout attribute or the stored preference,
 * and it then decides the inflated layout, which view editText is, the input type and how values
 * are shown. Edits flow from editText through a text watcher into currentValue and then to every
 * registered listener. Setting an amount with a different currency swaps the formatter that
 * showValue uses. Saved state round-trips currentValue and originalValue through a Bundle.
 */
package com.valvara.internal.form.amount

import android.content.Context
import android.content.res.TypedArray
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.children
import com.valvara.internal.extension.showKeyboard
import com.valvara.internal.form.FormEditTextAccessibilityDelegate
import com.valvara.internal.form.FormField
import com.valvara.internal.form.FormFieldStatus
import com.valvara.internal.form.validators.NotEmptyFieldValidator
import com.valvara.internal.libform.R
import com.valvara.internal.model.common.Amount
import com.valvara.internal.model.common.Currency
import com.valvara.internal.preferences.AmountStylePreference
import com.valvara.internal.preferences.LocalPreferences
import org.koin.core.KoinComponent
import org.koin.core.get
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

class FormAmount @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FormField<Amount>(context, attrs, defStyleAttr), KoinComponent {

    override val label: TextView by lazy {
        findViewById<TextView>(R.id.form_field_label)!!
    }
    override val footer: TextView by lazy {
        findViewById<TextView>(R.id.form_field_footer)!!
    }
    override val info: TextView by lazy {
        findViewById<TextView>(R.id.form_field_info)!!
    }
    /**
     * Lazy and cached on first access, so it must not be read before getInputStyle has set
     * amountStyle; the first read in init comes after inflation.
     */
    override val editText: EditText by lazy {
        when (amountStyle) {
            AmountStylePreference.CALCULATOR -> findViewById<AmountEditText>(R.id.form_field_calculator_edit_text) as EditText
            else -> findViewById<ConventionalAmountEditText>(R.id.form_field_conventional_edit_text) as EditText
        }
    }
    override val endIcon: ImageView by lazy {
        findViewById<ImageView>(R.id.form_field_end_icon)!!
    }
    override val underline: View by lazy {
        findViewById<View>(R.id.form_field_underline)!!
    }

    override val activeEndIconContentDescription: Int = R.string.clear_field
    override val activeEndIconDrawable: Int = R.drawable.ic_close_blue
    /**
     * Stays CALCULATOR if the style attribute holds a code other than 0, 1 or 2.
     */
    internal var amountStyle: AmountStylePreference = AmountStylePreference.CALCULATOR

    /**
     * The setter turns grouping off for each newly assigned formatter, so showValue never has
     * group separators to strip.
     */
    private var currencyFormatter: NumberFormat = NumberFormat.getCurrencyInstance(Locale.UK)
        set(value) {
            field = value
            value.isGroupingUsed = false
        }
    /**
     * Conventional-style parsing wraps typed numbers in this currency, so it stays UNKNOWN until
     * an amount carrying a currency is set.
     */
    private var currency: Currency = Currency.UNKNOWN

    override var currentValue: Amount?
        set(value) {
            // A null amount or null currency keeps the previous currency, formatter and label.
            value?.currency?.let {
                if (it != currency) {
                    currency = it
                    currencyFormatter = NumberFormat.getCurrencyInstance(it.locale)

                    if (amountStyle == AmountStylePreference.CONVENTIONAL) {
                        // For example, the label becomes baseHint followed by the currency's
                        // jsonValue in parentheses.
                        setLabel(baseHint + "(${it.jsonValue})")
                    }
                }
            }
            // Stored only after the formatter is swapped, so any display triggered from here
            // formats with the new currency.
            super.currentValue = value
        }
        get() = super.currentValue

    private var baseHint: String? = null
    private val accessibilityDelegate = FormEditTextAccessibilityDelegate()

    /**
     * Delegates to editText only when it implements LockableSign; otherwise reads return UNLOCKED
     * and writes are dropped.
     */
    var lockSign: LockableSign.LockMode
        get() = (editText as? LockableSign)?.lockSign ?: LockableSign.LockMode.UNLOCKED
        set(value) {
            (editText as? LockableSign)?.lockSign = value
        }

    private var inputType: Int = 0
    private var imeOptions: Int = 0

    init {
        val typedArray: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.FormAmount, 0, 0)

        // Must run first, since the layout choice, input flags and the editText lookup all read
        // amountStyle.
        getInputStyle(typedArray)

        // Inflate the right input layout
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val layoutId = when (amountStyle) {
            AmountStylePreference.CALCULATOR -> R.layout.view_form_field_amount_calculator
            else -> R.layout.view_form_field_amount_conventional
        }
        // attachToRoot is true, so the inflated views become direct children, which the
        // accessibility loop below walks.
        inflater.inflate(layoutId, this, true)

        formId = typedArray.getResourceId(R.styleable.FormAmount_form, -1)
        isMandatory = typedArray.getBoolean(R.styleable.FormAmount_mandatory, false)
        // Signed whole numbers for the calculator; only the conventional style also accepts a
        // decimal point.
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED
        if (amountStyle == AmountStylePreference.CONVENTIONAL) {
            inputType = inputType or InputType.TYPE_NUMBER_FLAG_DECIMAL
        }
        imeOptions = typedArray.getInt(R.styleable.FormAmount_android_imeOptions, 0)
        footerText = typedArray.getString(R.styleable.FormAmount_footerText)
        changeEnabled = typedArray.getBoolean(R.styleable.FormAmount_android_enabled, true)
        // Kept apart from labelText so a currency change can rebuild the label from it.
        baseHint = typedArray.getString(R.styleable.FormAmount_android_hint)?.also {
            labelText = it
        }

        typedArray.recycle()

        minHeight = context.resources.getDimensionPixelSize(R.dimen.form_field_height)

        // Configure amount UI
        isFocusable = true
        isFocusableInTouchMode = true
        // Lets focus and pressed states of the inner editor show on this container, for example on
        // the underline.
        setAddStatesFromChildren(true)
        findViewById<TextView>(R.id.form_field_label).text = labelText

        editText.inputType = inputType
        editText.imeOptions = imeOptions

        if (amountStyle == AmountStylePreference.CALCULATOR) {
            (editText as TextView).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // The calculator editor owns the parsed amount, so the value is read back from
                    // it after every text change.
                    currentValue = (editText as AmountEditText).amount
                    listeners.forEach { it.onValueChanged(currentValue) }
                }
            })
        } else {
            (editText as TextView).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if(editText.isEnabled) {
                    debug { "Updating currentValue: $s" }
                    // Invalid or partial text such as "", "-" or "." gives null; "12.5" gives
                    // Amount(currency, 12.5).
                    currentValue =
                        editText.text.toString().toBigDecimalOrNull()?.let { Amount(currency, it) }
                    updateEndIconVisibility(currentValue)
                    listeners.forEach { it.onValueChanged(currentValue) }
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {}
            override fun afterTextChanged(s: Editable?) {}
        })
        }

        (editText as? AmountEditText)?.internalChangeListener = {
            currentValue = it
            updateEndIconVisibility(it)
        }

        // Losing focus re-sends the current value so listeners can act on the final input.
        editText.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                listeners.forEach { it.onValueChanged(currentValue) }
            }
        }

        // The clear action does nothing unless the field is ACTIVE; clearing conventional text
        // fires the watcher, which sets currentValue to null.
        endIcon.setOnClickListener {
            if (status == FormFieldStatus.ACTIVE) {
                if (amountStyle == AmountStylePreference.CALCULATOR) {
                    (editText as AmountEditText).clear()
                } else {
                    editText.setText(null)
                    requestFocus()
                    editText.showKeyboard()
                }
            }
        }

        validators.add(NotEmptyFieldValidator())

        // Only editText stays visible to accessibility services; the delegate supplies the label
        // text that hidden siblings would otherwise speak.
        children.forEach {
            it.importantForAccessibility =
                if (it == editText) View.IMPORTANT_FOR_ACCESSIBILITY_YES
                else View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
        }

        ViewCompat.setAccessibilityDelegate(editText, accessibilityDelegate)
    }

    /**
     * Maps the attribute code to a style: 1 is calculator and 2 is conventional. Code 0 follows
     * the stored preference at runtime, but gives calculator in the layout editor.
     */
    private fun getInputStyle(typedArray: TypedArray) {
        // In the layout editor the style comes from its own attribute instead of the preferences
        if (isInEditMode) {
            when (typedArray.getInt(R.styleable.FormAmount_editModeInputStyle, 0)) {
                0 -> amountStyle = AmountStylePreference.CALCULATOR
                1 -> amountStyle = AmountStylePreference.CALCULATOR
                2 -> amountStyle =
                    AmountStylePreference.CONVENTIONAL
            }
        } else {
            when (typedArray.getInt(R.styleable.FormAmount_inputStyle, 0)) {
                // 0 follows the user's stored preference
                0 -> amountStyle = get<LocalPreferences>().amountInputStyle
                1 -> amountStyle = AmountStylePreference.CALCULATOR
                2 -> amountStyle = AmountStylePreference.CONVENTIONAL
            }
        }
    }

    /**
     * compareTo ignores scale, so 0.00 counts as zero. The calculator hides the icon for zero or
     * null, while the conventional style shows it for any non-null amount, including 0.
     */
    private fun updateEndIconVisibility(amount: Amount?) {
        if (status == FormFieldStatus.ACTIVE) {
            endIcon.visibility =
                if (amount != null && (amount.value.compareTo(BigDecimal.ZERO) != 0 || amountStyle != AmountStylePreference.CALCULATOR)) View.VISIBLE else View.GONE
        }
    }

    override fun showValue(value: Amount?) {
        if (amountStyle == AmountStylePreference.CALCULATOR) {
            (editText as AmountEditText).amount = value
        } else {
            // Formats currentValue rather than value, keeping digits, '-' and the locale's decimal
            // separator, written as '.'. With grouping off, 1234.5 in the UK formatter gives
            // "£1234.50", shown as "1234.50".
            editText.setText(currentValue?.value?.let {
                // Falls back to '.' when the formatter is not a DecimalFormat. For example,
                // "1234,50 €" with ',' as the separator is filtered to "1234,50" and shown as
                // "1234.50".
                val separator = (currencyFormatter as? DecimalFormat)
                    ?.decimalFormatSymbols?.monetaryDecimalSeparator ?: '.'
                currencyFormatter.format(it)
                    .filter { ch -> ch.isDigit() || ch == '-' || ch == separator }
                    .replace(separator, '.')
            } ?: "")
        }
    }

    override fun setTextColor(colour: Int) {
        editText.setTextColor(ContextCompat.getColor(context, colour))
    }

    /**
     * Both values are written under the keys that readCurrentValueFromBundle reads back.
     */
    override fun writeCurrentValueToBundle(outState: Bundle) {
        outState.run {
            putParcelable(bundleIdCurrentValue, currentValue)
            putParcelable(bundleIdOriginalValue, originalValue)
        }
    }

    /**
     * Super is called first so its restored state is in place before the values are overwritten.
     * showValue then rewrites the editor text from the restored amount.
     */
    override fun readCurrentValueFromBundle(savedState: Bundle) {
        super.readCurrentValueFromBundle(savedState)
        currentValue = savedState.getParcelable(bundleIdCurrentValue)
        originalValue = savedState.getParcelable(bundleIdOriginalValue)
        showValue(currentValue)
    }

    /**
     * Mirrors every label change into the accessibility delegate, with null stored as an empty
     * string.
     */
    override var labelText: String?
        get() = super.labelText
        set(value) {
            super.labelText = value
            accessibilityDelegate.labelText = value ?: ""
        }
}
