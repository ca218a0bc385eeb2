package com.valvara.internal.form

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.children
import com.valvara.internal.libform.R

/**
 * Form field showing a boolean value as a switch.
 */
class FormCheckbox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FormField<Boolean>(context, attrs, defStyleAttr) {

    var listener: Listener? = null

    override val label: TextView? by lazy { findViewById<TextView>(R.id.form_field_label) }
    override val footer: TextView? by lazy { findViewById<TextView>(R.id.form_field_footer) }
    override val info: TextView? by lazy { findViewById<TextView>(R.id.form_field_info) }
    override val underline: View? by lazy { findViewById<View>(R.id.form_field_underline) }

    private val accessibilityDelegate = AccessibilityDelegate()

    class AccessibilityDelegate : AccessibilityDelegateCompat() {
        var labelText = ""
        var footerText = ""

        override fun onInitializeAccessibilityNodeInfo(
            host: View,
            info: AccessibilityNodeInfoCompat
        ) {
            super.onInitializeAccessibilityNodeInfo(host, info)

            // Example: label "Name" and footer "Required" give "Name. Required"; a blank label
            // gives just "Required".
            val buffer = StringBuilder()

            // Hint is the label and footer, separated when both are present.
            if (!labelText.isBlank()) {
                buffer.append(labelText)

                if (!footerText.isBlank()) {
                    buffer.append(". ")
                }
            }

            if (!footerText.isBlank()) {
                buffer.append(footerText)
            }

            info.hintText = buffer.toString()
        }
    }

    /**
     * Setter for label text.
     *
     * @param text String -- the text to be shown by the underlying view.
     */
    override var labelText: String?
        get() = super.labelText
        set(text) {
            super.labelText = text
            // Keeps the accessibility hint in step with the label; null becomes empty, which the
            // hint builder skips as blank.
            accessibilityDelegate.labelText = text ?: ""
        }

    /**
     * Setter for footer text.
     *
     * @param text charSequence -- the text to be shown by the underlying view.
     */
    override var footerText: CharSequence?
        get() = super.footerText
        set(text) {
            super.footerText = text
            // Same as the label: null footer becomes empty so it is left out of the hint.
            accessibilityDelegate.footerText = text?.toString() ?: ""
        }

    init {
        (context.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE
        ) as LayoutInflater).inflate(
            R.layout.view_form_checkbox,
            this,
            true
        )
        minHeight = context.resources.getDimensionPixelSize(R.dimen.form_field_height)

        isFocusable = true
        isFocusableInTouchMode = true

        val parsedAttrs = context.obtainStyledAttributes(
            attrs,
            R.styleable.FormCheckbox,
            0,
            0
        )
        // -1 when the layout gives no form attribute.
        formId = parsedAttrs.getResourceId(R.styleable.FormCheckbox_form, -1)
        footerText = parsedAttrs.getString(R.styleable.FormCheckbox_footerText)
        // Fields are editable unless the layout sets android:enabled to false; the switch mirrors
        // this below.
        changeEnabled = parsedAttrs.getBoolean(R.styleable.FormCheckbox_android_enabled, true)
        labelText = parsedAttrs.getString(R.styleable.FormCheckbox_android_text)
        label?.gravity = Gravity.START
        parsedAttrs.recycle()

        findViewById<TextView>(R.id.form_field_label).text = labelText

        val switch = findViewById<Switch>(R.id.form_checkbox_switch)
        switch.isEnabled = changeEnabled

        setOnClickListener {
            requestFocus()
        }

        ViewCompat.setAccessibilityDelegate(
            findViewById<Switch>(R.id.form_checkbox_switch),
            accessibilityDelegate
        )

        // Make sure only the switch is important for accessibility, not any of
        // its sibling views.
        children.forEach {
            // Label and footer are hidden from accessibility because their text is read out
            // through the switch's hint instead.
            it.importantForAccessibility = if (it.id == R.id.form_checkbox_switch) {
                View.IMPORTANT_FOR_ACCESSIBILITY_YES
            } else {
                View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
            }
        }
    }

    // Text colour is left unchanged for checkboxes.
    override fun setTextColor(colour: Int) {}

    /**
     * Always claims the touch stream, so the inner switch never toggles itself; taps anywhere on
     * the row are handled here instead.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return true
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Toggles only on finger-up and only when changes are enabled. Returning true consumes the
        // down event, so the up event still arrives here.
        if (event?.action == MotionEvent.ACTION_UP) {
            if (changeEnabled) {
                performClick()
            }
        }

        return true
    }

    override fun performClick(): Boolean {
        super.performClick()

        // super.performClick still runs click listeners for non-active fields, but only an active
        // field changes its value.
        if (status == FormFieldStatus.ACTIVE) {
            // A null value counts as unchecked, so the first tap sets it to true.
            val checked = currentValue != true
            currentValue = checked
            showValue(checked)

            listeners.forEach {
                it.onValueChanged(currentValue)
            }

            // After a toggle, focus moves to the next field below, if there is one.
            focusSearch(View.FOCUS_DOWN)?.requestFocus()
        }

        return true
    }

    override fun onFocusChanged(
            gainFocus: Boolean,
            direction: Int,
            previouslyFocusedRect: Rect?
    ) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)

        // Runs on both gaining and losing focus, so the soft keyboard is dismissed whenever this
        // field's focus changes.
        inputMethodManager?.let {
            if (it.isActive) {
                it.hideSoftInputFromWindow(windowToken, 0)
            }
        }
    }

    /**
     * Whether the checkbox is currently checked.
     *
     * @return Boolean
     */
    val isChecked: Boolean
        get() = currentValue == true

    /**
     * Method to display the given value on the form element.
     *
     * @param value Boolean?
     */
    override fun showValue(value: Boolean?) {
        // A null value is shown as switched off.
        findViewById<Switch>(R.id.form_checkbox_switch).isChecked = value ?: false
    }

    /**
     * Mechanism to update the underline and label colours to match the element's
     * current state.
     */
    override fun updateStateColours() {
        val hasFocus = editText?.hasFocus() == true || hasFocus()

        underline?.let {
            it.setBackgroundColor(
                ContextCompat.getColor(
                    it.context,
                    when {
                        // Error red takes priority over focus blue.
                        isDisplayingError -> R.color.red
                        hasFocus -> R.color.blue
                        else -> R.color.grey_4
                    }
                )
            )

            // The underline is visible only while focused; INVISIBLE keeps its space so the layout
            // does not shift.
            it.visibility = if (!hasFocus) View.INVISIBLE else View.VISIBLE
        }
    }

    /**
     * Mechanism to update the underlying view in relation to the field's state.
     */
    override fun updateFieldStatus() {
        // A server lock wins over any status. Locked fields stay visible with a grey label; any
        // status other than locked or active hides the field.
        if (isLockedByServer || status == FormFieldStatus.LOCKED) {
            visibility = View.VISIBLE
            label?.setTextColor(ContextCompat.getColor(context, R.color.grey_5))
        } else if (status == FormFieldStatus.ACTIVE) {
            visibility = View.VISIBLE
            label?.setTextColor(ContextCompat.getColor(context, R.color.text))
        } else {
            visibility = View.GONE
        }
    }

    /**
     * Method to add values to the given 'outState' to save the displayed value.
     *
     * @param outState Bundle
     */
    override fun writeCurrentValueToBundle(outState: Bundle) {
        outState.putSerializable(
            bundleIdCurrentValue,
            currentValue
        )

        // The original value is saved alongside the current one so both survive a restore.
        outState.putSerializable(
            bundleIdOriginalValue,
            originalValue
        )
    }

    /**
     * Method to pull values from the given 'savedState' restore the
     * form field's current values.
     *
     * @param savedState Bundle
     */
    override fun readCurrentValueFromBundle(savedState: Bundle) {
        super.readCurrentValueFromBundle(savedState)
        // A value saved as null is restored as null. The switch is then redrawn to match.
        currentValue = savedState.getSerializable(bundleIdCurrentValue) as Boolean?
        originalValue = savedState.getSerializable(bundleIdOriginalValue) as Boolean?

        showValue(currentValue)
    }

    /**
     * Simple listener interface for checking for when a checkbox is used.
     *
     */
    interface Listener {
        /**
         * Called when a 'FormCheckbox' is marked selection.
         *
         * @param view FormCheckbox -- the checkbox's view.
         * @param isSelected Boolean -- whether the checkbox is currently marked.
         */
        fun onSelected(view: FormCheckbox, isSelected: Boolean)
    }
}
