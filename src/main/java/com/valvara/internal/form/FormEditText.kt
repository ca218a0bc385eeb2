/*
 * Turns an inflated label, edit text, end icon, footer, info line and underline into one
 * string-valued form field. Layout attributes set the form id, mandatory flag, input and IME
 * options, footer, enabled state, label and starting text. Once the field is enabled, typing
 * copies the text into currentValue and re-runs validation while an error is shown. The end icon
 * clears the text, and only in ACTIVE status. Only the inner EditText is exposed to accessibility,
 * through a delegate that is given the label. Values are saved to and restored from a Bundle.
 */
package com.valvara.internal.form

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.text.InputType
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.children

import com.valvara.internal.extension.onTextChanged
import com.valvara.internal.form.validators.NotEmptyFieldValidator
import com.valvara.internal.libform.R

class FormEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FormField<String>(context, attrs, defStyleAttr) {

    /**
     * These look up views added by the inflate call in init, so they resolve only after it runs;
     * the !! throws if the layout lacks an id.
     */
    override val label: TextView by lazy { findViewById<TextView>(R.id.form_field_label)!! }
    override val editText: EditText by lazy { findViewById<EditText>(R.id.form_field_edit_text)!! }
    override val endIcon: ImageView by lazy { findViewById<ImageView>(R.id.form_field_end_icon)!! }
    override val footer: TextView by lazy { findViewById<TextView>(R.id.form_field_footer)!! }
    override val info: TextView by lazy { findViewById<TextView>(R.id.form_field_info)!! }
    override val underline: View by lazy { findViewById<View>(R.id.form_field_underline)!! }
    /**
     * Resource ids handed to the base class for the end icon, which in this field clears the text.
     */
    override val activeEndIconContentDescription: Int = R.string.clear_field
    override val activeEndIconDrawable: Int = R.drawable.ic_close_blue

    private val accessibilityDelegate: FormEditTextAccessibilityDelegate = FormEditTextAccessibilityDelegate()
    private var inputType: Int
    private var imeOptions: Int

    /**
     * Also copies the label into the accessibility delegate; null becomes an empty string, which
     * the delegate treats as having no label.
     */
    override var labelText: String?
        get() = super.labelText
        set(value) {
            super.labelText = value
            accessibilityDelegate.labelText = value ?: ""
        }

    /**
     * attachToRoot is true, so the layout's views become direct children of this view, which the
     * accessibility loop below depends on.
     */
    init {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.view_form_field_standard, this, true)
        minHeight = context.resources.getDimensionPixelSize(R.dimen.form_field_height)
        isFocusable = true
        isFocusableInTouchMode = true

        val styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.FormEditText, 0, 0)
        formId = styledAttrs.getResourceId(R.styleable.FormEditText_form, -1)
        isMandatory = styledAttrs.getBoolean(R.styleable.FormEditText_mandatory, false)
        // If these attributes are absent, TYPE_NULL and IME_NULL are used and applied to the inner
        // EditText below.
        inputType = styledAttrs.getInt(R.styleable.FormEditText_android_inputType, InputType.TYPE_NULL)
        imeOptions = styledAttrs.getInt(R.styleable.FormEditText_android_imeOptions, EditorInfo.IME_NULL)
        footerText = styledAttrs.getString(R.styleable.FormEditText_footerText)
        changeEnabled = styledAttrs.getBoolean(R.styleable.FormEditText_android_enabled, true)
        // android:hint becomes the field's label, not the EditText's own hint.
        labelText = styledAttrs.getString(R.styleable.FormEditText_android_hint)
        findViewById<EditText>(R.id.form_field_edit_text).setText(styledAttrs.getString(R.styleable.FormEditText_android_text))
        // The typed array must be recycled, and no attributes can be read from it afterwards.
        styledAttrs.recycle()

        findViewById<EditText>(R.id.form_field_edit_text).isEnabled = changeEnabled
        findViewById<EditText>(R.id.form_field_edit_text).inputType = inputType
        findViewById<EditText>(R.id.form_field_edit_text).imeOptions = imeOptions
        findViewById<TextView>(R.id.form_field_label).text = labelText
        findViewById<EditText>(R.id.form_field_edit_text).gravity = Gravity.START
        // Validation re-runs only while an error is displayed, so an error clears as the user
        // types but none appears early; a disabled EditText leaves currentValue unchanged.
        findViewById<EditText>(R.id.form_field_edit_text).onTextChanged { s, _, _, _ ->
            if (findViewById<EditText>(R.id.form_field_edit_text).isEnabled) {
                currentValue = s.toString()
                if (isDisplayingError) {
                    validate()
                }
                updateEndIconVisibility()
            }
        }

        // Clearing the text fires the listener above, which sets currentValue to an empty string
        // and hides the icon.
        findViewById<ImageView>(R.id.form_field_end_icon).setOnClickListener {
            if (status == FormFieldStatus.ACTIVE) {
                findViewById<EditText>(R.id.form_field_edit_text).text.clear()
            }
        }

        // Added for every instance, whatever the value of isMandatory.
        validators.add(NotEmptyFieldValidator())
        // Only the edit text is exposed to accessibility; its delegate describes the whole field
        children.forEach { child ->
            child.importantForAccessibility = when (child.id) {
                R.id.form_field_edit_text -> IMPORTANT_FOR_ACCESSIBILITY_YES
                else -> IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
            }
        }
        // The delegate goes on the EditText because it is the only child that stays visible to
        // accessibility.
        ViewCompat.setAccessibilityDelegate(findViewById<EditText>(R.id.form_field_edit_text), accessibilityDelegate)
        updateEndIconVisibility()
    }

    /**
     * Asks the input method to show the keyboard implicitly before the base class handles focus.
     */
    override fun requestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        val inputMethodManager: InputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)

        return super.requestFocus(direction, previouslyFocusedRect)
    }

    /**
     * Each status change refreshes the end icon.
     */
    override var status: FormFieldStatus
        get() = super.status
        set(value) {
            super.status = value
            updateEndIconVisibility()
        }

    /**
     * Outside ACTIVE, the icon's visibility is left as it was. A value of "  " is blank, so the
     * icon is GONE; "a" makes it VISIBLE.
     */
    private fun updateEndIconVisibility() {
        if (status == FormFieldStatus.ACTIVE) {
            endIcon.visibility = if (currentValue.isNullOrBlank()) View.GONE else View.VISIBLE
        }
    }

    /**
     * null is shown as empty text; setText goes through the text listener, which updates
     * currentValue when the field is enabled.
     */
    override fun showValue(value: String?) {
        updateEndIconVisibility()
        findViewById<EditText>(R.id.form_field_edit_text).setText(value ?: "")
    }

    /**
     * colour is a colour resource id, resolved against the context.
     */
    override fun setTextColor(colour: Int) {
        findViewById<EditText>(R.id.form_field_edit_text).setTextColor(ContextCompat.getColor(context, colour))
    }

    /**
     * Sets only the label view; labelText and the accessibility delegate keep their previous
     * value.
     */
    fun setInputLabel(s: String) {
        findViewById<TextView>(R.id.form_field_label).text = s
    }

    fun setInputText(text: String) {
        findViewById<EditText>(R.id.form_field_edit_text).setText(text)
    }

    /**
     * The keys come from the base class; readCurrentValueFromBundle reads them back.
     */
    override fun writeCurrentValueToBundle(outState: Bundle) {
        outState.putString(bundleIdCurrentValue, currentValue)
        outState.putString(bundleIdOriginalValue, originalValue)
    }

    /**
     * After the base restore, both values are read again and pushed into the EditText through
     * showValue.
     */
    override fun readCurrentValueFromBundle(savedState: Bundle) {
        super.readCurrentValueFromBundle(savedState)
        currentValue = savedState.getString(bundleIdCurrentValue)
        originalValue = savedState.getString(bundleIdOriginalValue)
        showValue(currentValue)
    }
}
