/*
 * Implements a form field for entering a BigDecimal quantity, built from an inflated layout whose
 * child views are looked up by id. The constructor reads styled XML attributes into the FormField
 * base state. It also wires the end icon to clear the text and attaches a TextWatcher that copies
 * each edit's parsed quantity into currentValue and notifies listeners. showValue pushes a value
 * back into the QuantityEditText. The bundle methods save and restore both the current and
 * original values, and restoring ends by redisplaying the current value.
 */
package com.valvara.internal.form.time

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

import com.valvara.internal.form.FormField
import com.valvara.internal.form.FormFieldStatus
import com.valvara.internal.libform.R
import com.valvara.internal.util.BuildWrapper

import java.math.BigDecimal

import org.koin.core.inject

class FormQuantity @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FormField<BigDecimal>(context, attrs, defStyle) {

    /**
     * Each lazy lookup runs on first access, which must come after init has inflated the layout;
     * the non-null assertion throws if the layout has no view with that id.
     */
    override val label: TextView by lazy {
        findViewById<TextView>(
            R.id.form_field_label
        )!!
    }
    override val footer: TextView by lazy {
        findViewById<TextView>(
            R.id.form_field_footer
        )!!
    }
    override val info: TextView by lazy {
        findViewById<TextView>(
            R.id.form_field_info
        )!!
    }
    override val editText: QuantityEditText by lazy {
        findViewById<QuantityEditText>(
            R.id.form_field_edit_text
        )!!
    }
    override val endIcon: ImageView by lazy {
        findViewById<ImageView>(
            R.id.form_field_end_icon
        )!!
    }
    override val underline: View by lazy {
        findViewById<View>(
            R.id.form_field_underline
        )!!
    }

    /**
     * These are the active-state end icon and its content description, a close icon that clears
     * the field, matching the click handler set in init.
     */
    override val activeEndIconDrawable: Int = R.drawable.ic_close_blue
    override val activeEndIconContentDescription: Int = R.string.clear_field
    private val buildWrapper: BuildWrapper by inject()
    /**
     * Holds the android:imeOptions attribute read in init until it is applied to the edit text; it
     * is 0 when the attribute is absent.
     */
    private var imeOptions = 0

    /**
     * Has no backing field of its own: reads and writes go straight to the QuantityEditText.
     * Setting true on a device that BuildWrapper reports as Samsung still stores false and hides
     * the footer, so a later read returns false. The footer is visible only while the format is
     * actually enabled.
     */
    var allowHoursMinsFormat: Boolean
        get() = findViewById<QuantityEditText>(
            R.id.form_field_edit_text
        ).allowHoursMinsFormat
        set(value) {
            if (value && !buildWrapper.isSamsung) {
                findViewById<QuantityEditText>(
                    R.id.form_field_edit_text
                ).allowHoursMinsFormat = true
                footer.visibility = View.VISIBLE
            } else {
                findViewById<QuantityEditText>(
                    R.id.form_field_edit_text
                ).allowHoursMinsFormat = false
                footer.visibility = View.GONE
            }
        }

    /**
     * Order matters here: the layout must be inflated before any findViewById call or lazy view
     * access, and every styled attribute must be read before recycle.
     */
    init {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.view_form_field_time, this, true)
        minHeight = context.resources.getDimensionPixelSize(R.dimen.form_field_height)
        isFocusable = true
        isFocusableInTouchMode = true

        val styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.FormQuantity, 0, 0)
        formId = styledAttrs.getResourceId(R.styleable.FormQuantity_form, -1)
        isMandatory = styledAttrs.getBoolean(R.styleable.FormQuantity_mandatory, false)
        imeOptions = styledAttrs.getInt(R.styleable.FormQuantity_android_imeOptions, 0)
        // Falls back to the default time-input footer string when the footerText attribute is
        // missing.
        footerText = styledAttrs.getString(R.styleable.FormQuantity_footerText)
            ?: styledAttrs.resources.getString(R.string.time_input_footer)
        changeEnabled = styledAttrs.getBoolean(R.styleable.FormQuantity_android_enabled, true)
        labelText = styledAttrs.getString(R.styleable.FormQuantity_android_hint)
        // Goes through the property setter, so the Samsung check and footer visibility already
        // apply at construction.
        allowHoursMinsFormat = styledAttrs.getBoolean(R.styleable.FormQuantity_allowHoursMinsEntry, false)

        styledAttrs.recycle()
        // changeEnabled defaults to true when android:enabled is not set in XML.
        findViewById<QuantityEditText>(R.id.form_field_edit_text).apply { isEnabled = changeEnabled }
        findViewById<QuantityEditText>(R.id.form_field_edit_text).apply { setImeOptions(this@FormQuantity.imeOptions) }
        findViewById<TextView>(R.id.form_field_label).apply { text = labelText }
        findViewById<QuantityEditText>(R.id.form_field_edit_text)
            .apply { gravity = Gravity.START }
        findViewById<ImageView>(R.id.form_field_end_icon).setOnClickListener {
            // Clearing only happens in the ACTIVE status. Clearing the Editable fires
            // afterTextChanged, so currentValue and the listeners are updated too.
            if (status == FormFieldStatus.ACTIVE) {
                findViewById<QuantityEditText>(R.id.form_field_edit_text).text?.clear()
            }
        }
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Runs for every edit, including programmatic ones such as the clear icon or
                // setText, and passes the freshly read quantity to every listener.
                currentValue = findViewById<QuantityEditText>(R.id.form_field_edit_text)
                    .quantityValue

                listeners.forEach { it.onValueChanged(currentValue) }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    /**
     * A null value empties the text, which runs the text watcher again.
     */
    override fun showValue(value: BigDecimal?) {
        if (value != null) {
            findViewById<QuantityEditText>(R.id.form_field_edit_text)
                .quantityValue = value
        } else {
            findViewById<QuantityEditText>(R.id.form_field_edit_text).setText("")
        }
    }

    override fun setTextColor(@ColorRes colour: Int) {
        editText.setTextColor(ContextCompat.getColor(context, colour))
    }

    /**
     * BigDecimal is Serializable, so both values are stored under their bundle keys; a null value
     * is stored as null and read back as null.
     */
    override fun writeCurrentValueToBundle(outState: Bundle) {
        outState.putSerializable(bundleIdCurrentValue, currentValue)
        outState.putSerializable(bundleIdOriginalValue, originalValue)
    }

    /**
     * The base implementation runs first; then the current and original values written by
     * writeCurrentValueToBundle replace whatever it set, and the current value is shown again.
     */
    override fun readCurrentValueFromBundle(savedState: Bundle) {
        super.readCurrentValueFromBundle(savedState)
        currentValue = savedState.getSerializable(bundleIdCurrentValue) as BigDecimal?
        originalValue = savedState.getSerializable(bundleIdOriginalValue) as BigDecimal?
        showValue(currentValue)
    }
}
