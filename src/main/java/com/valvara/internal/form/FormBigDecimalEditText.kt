/*
 * A form field that edits a BigDecimal through a text box, with a label, footer, info text,
 * underline and a clear icon. The constructor inflates the standard field layout, reads XML
 * attributes into the inherited FormField state and mirrors that state onto the edit text. After
 * that, each edit while the field is enabled is parsed into currentValue, and showValue pushes a
 * value back into the text. Saved state round-trips the current and original values through a
 * Bundle. Only the edit text is exposed to accessibility, with the label passed to a delegate.
 */
package com.valvara.internal.form

import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.children
import com.valvara.internal.extension.onTextChanged
import com.valvara.internal.form.validators.NotEmptyFieldValidator
import com.valvara.internal.libform.R
import java.math.BigDecimal

/**
 * A [FormField] view consisting of a label, an editable value, a footer and an icon.
 *
 * Backing value is a [BigDecimal].
 *
 * @see FormSelector
 */
class FormBigDecimalEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FormField<BigDecimal>(context, attrs, defStyleAttr) {

    /**
     * Each child is resolved on first access, which happens after init has inflated the layout;
     * the !! throws if the layout lacks the id.
     */
    override val label: TextView by lazy { findViewById<TextView>(R.id.form_field_label)!! }
    override val editText: EditText by lazy { findViewById<EditText>(R.id.form_field_edit_text)!! }
    override val endIcon: ImageView by lazy { findViewById<ImageView>(R.id.form_field_end_icon)!! }
    override val footer: TextView by lazy { findViewById<TextView>(R.id.form_field_footer)!! }
    override val info: TextView by lazy { findViewById<TextView>(R.id.form_field_info)!! }
    override val underline: View by lazy { findViewById<View>(R.id.form_field_underline)!! }

    /**
     * These are the end-icon resources reported to FormField for the active state; the click
     * listener below clears the text in that state.
     */
    override val activeEndIconContentDescription: Int get() = R.string.clear_field
    override val activeEndIconDrawable: Int get() = R.drawable.ic_close_blue

    /**
     * This is initialised before the init block runs, so the labelText setter can already write to
     * it during construction.
     */
    private val accessibilityDelegate = FormEditTextAccessibilityDelegate()

    private var inputType: Int = 0
    private var imeOptions: Int = 0

    override var labelText: String?
        get() = super.labelText
        set(value) {
            // The base setter is kept, and the delegate gets the same text, with null turned into
            // an empty string.
            super.labelText = value
            accessibilityDelegate.labelText = value.orEmpty()
        }

    init {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.view_form_field_standard, this, true)

        minHeight = context.resources.getDimensionPixelSize(R.dimen.form_field_height)

        val a = context.obtainStyledAttributes(
            attrs,
            R.styleable.FormEditText, 0, 0
        )
        // Without a form attribute, formId becomes -1.
        formId = a.getResourceId(R.styleable.FormBigDecimalEditText_form, -1)

        isMandatory = a.getBoolean(R.styleable.FormBigDecimalEditText_mandatory, false)

        // When the attributes are absent, both fall back to TYPE_NULL and IME_NULL.
        inputType =
            a.getInt(R.styleable.FormBigDecimalEditText_android_inputType, InputType.TYPE_NULL)
        imeOptions =
            a.getInt(R.styleable.FormBigDecimalEditText_android_imeOptions, EditorInfo.IME_NULL)
        footerText = a.getString(R.styleable.FormBigDecimalEditText_footerText)
        changeEnabled = a.getBoolean(R.styleable.FormBigDecimalEditText_android_enabled, true)
        // The hint is routed through the overridden setter, so the accessibility delegate also
        // receives it.
        labelText = a.getString(R.styleable.FormBigDecimalEditText_android_hint)
        // This runs before the text listener is registered, so XML text does not set currentValue.
        editText.setText(a.getString(R.styleable.FormBigDecimalEditText_android_text))
        a.recycle()

        // changeEnabled also gates the listener below: a disabled field ignores text changes.
        editText.isEnabled = changeEnabled
        editText.inputType = inputType
        editText.imeOptions = imeOptions
        label.text = labelText

        editText.gravity = Gravity.START

        editText.onTextChanged { text, _, _, count ->
            if (editText.isEnabled) {
                // Empty or unparseable text yields null; for example "12.50" gives 12.50 and "abc"
                // gives null.
                currentValue = text.toString().toBigDecimalOrNull()
            }
        }

        endIcon.setOnClickListener(OnClickListener {
            // Clearing fires the text listener, which sets currentValue to null if the field is
            // enabled.
            if (status == FormFieldStatus.ACTIVE) {
                editText.text.clear()
            }
        })

        validators.add(NotEmptyFieldValidator())

        // Only the edit text stays focusable for accessibility; the label is conveyed through the
        // delegate instead.
        for (view in children) {
            view.importantForAccessibility = if (view.id == R.id.form_field_edit_text) {
                View.IMPORTANT_FOR_ACCESSIBILITY_YES
            } else {
                View.IMPORTANT_FOR_ACCESSIBILITY_NO
            }
        }
        ViewCompat.setAccessibilityDelegate(editText, accessibilityDelegate)
    }

    /**
     * Null shows as empty text, and setting the text re-enters the listener, which parses it back
     * into currentValue.
     */
    override fun showValue(value: BigDecimal?) {
        findViewById<EditText>(R.id.form_field_edit_text).setText(value?.toString() ?: "")
    }

    override fun setTextColor(@ColorRes colour: Int) {
        findViewById<EditText>(R.id.form_field_edit_text).setTextColor(
            ContextCompat.getColor(context, colour)
        )
    }

    /**
     * Both values are stored as Serializable under the keys supplied by FormField; null values are
     * stored as null.
     */
    override fun writeCurrentValueToBundle(outState: Bundle) {
        outState.putSerializable(bundleIdCurrentValue, currentValue)
        outState.putSerializable(bundleIdOriginalValue, originalValue)
    }

    /**
     * The base class restores its state first, then the values are overwritten and redrawn so the
     * text matches what was restored.
     */
    override fun readCurrentValueFromBundle(savedState: Bundle) {
        super.readCurrentValueFromBundle(savedState)
        // The nullable cast means a missing key restores null rather than throwing.
        currentValue = savedState.getSerializable(bundleIdCurrentValue) as BigDecimal?
        originalValue = savedState.getSerializable(bundleIdOriginalValue) as BigDecimal?
        showValue(currentValue)
    }

    /**
     * This writes the label view directly, so labelText and the accessibility delegate keep their
     * previous text.
     */
    fun setInputLabel(label: String) {
        findViewById<TextView>(R.id.form_field_label).text = label
    }

    fun setInputText(text: String) {
        findViewById<EditText>(R.id.form_field_edit_text).setText(text)
    }
}
