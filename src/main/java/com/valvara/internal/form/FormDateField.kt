/*
 * Shows a form field whose value is a DateWrapper picked from a dialog rather than typed. The
 * inner views of the inflated layout are blocked from focus and touch, so every tap reaches this
 * view. On release, performClick opens a DatePickerDialog bounded by two DateLimit values read
 * from XML attributes. Picking a date, or pressing the optional Forever or Clear button, stores
 * currentValue, redraws the text through showValue, notifies every listener and moves focus
 * downward. currentValue and originalValue survive state saving through the bundle methods.
 */
package com.valvara.internal.form

import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Rect
import android.os.Bundle
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.children

import com.valvara.internal.extension.createDate
import com.valvara.internal.extension.hideKeyboard
import com.valvara.internal.extension.today
import com.valvara.internal.form.validators.NotEmptyFieldValidator
import com.valvara.internal.libform.R
import com.valvara.internal.model.common.DateWrapper

import java.util.Calendar
import java.util.Date

class FormDateField @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FormField<DateWrapper>(context, attrs, defStyleAttr) {
    /**
     * Each view is looked up lazily after init inflates the layout, and the non-null assertion
     * throws if the layout lacks that id.
     */
    override val label: TextView by lazy { findViewById<TextView>(R.id.form_field_label)!! }
    override val editText: EditText by lazy { findViewById<EditText>(R.id.form_field_edit_text)!! }
    override val footer: TextView by lazy { findViewById<TextView>(R.id.form_field_footer)!! }
    override val info: TextView by lazy { findViewById<TextView>(R.id.form_field_info)!! }
    override val endIcon: ImageView by lazy { findViewById<ImageView>(R.id.form_field_end_icon)!! }
    override val underline: View by lazy { findViewById<View>(R.id.form_field_underline)!! }
    override val activeEndIconDrawable: Int = R.drawable.ic_calendar
    /**
     * These are the bounds of the picker, read from min_date and max_date in init and turned into
     * real dates only when the dialog opens.
     */
    private var lowerDateLimit: DateLimit = DateLimit.EPOCH
    private var upperDateLimit: DateLimit = DateLimit.PLUS_5_YEARS
    /**
     * Each flag adds a neutral dialog button: Forever stores DateWrapper.Forever, and Clear stores
     * a chosen date of null.
     */
    private var allowForever = false
    private var allowClear = false

    init {
        isSaveEnabled = true
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The layout's views are attached directly to this view, so the lazy lookups above find
        // them.
        inflater.inflate(R.layout.view_form_field_standard, this, true)
        minHeight = context.resources.getDimensionPixelSize(R.dimen.form_field_height)
        isFocusable = true
        isFocusableInTouchMode = true
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.FormDateField, 0, 0)
        formId = attributes.getResourceId(R.styleable.FormDateField_form, -1)
        isMandatory = attributes.getBoolean(R.styleable.FormDateField_mandatory, false)
        footerText = attributes.getString(R.styleable.FormDateField_footerText)
        changeEnabled = attributes.getBoolean(R.styleable.FormDateField_android_enabled, true)
        allowForever = attributes.getBoolean(R.styleable.FormDateField_allow_forever, false)
        allowClear = attributes.getBoolean(R.styleable.FormDateField_allow_clear, false)
        // The attribute is an ordinal into DateLimit, so 3 picks PLUS_1_YEAR, and a value outside
        // 0..6 throws.
        lowerDateLimit = DateLimit.values()[attributes.getInteger(
                R.styleable.FormDateField_min_date, DateLimit.EPOCH.ordinal)]
        upperDateLimit = DateLimit.values()[attributes.getInteger(
                R.styleable.FormDateField_max_date, DateLimit.PLUS_5_YEARS.ordinal)]
        attributes.getString(R.styleable.FormDateField_android_hint)?.let { the_label -> labelText = the_label }
        attributes.recycle()
        // Focus stays on this view instead of the inner EditText, so the text cannot be typed into
        // and the picker is the only way to enter a value.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS)
        val form_field_label = findViewById<TextView>(R.id.form_field_label)
        form_field_label.text = labelText
        isEnabled = changeEnabled
        val form_field_edit_text = findViewById<EditText>(R.id.form_field_edit_text)
        form_field_edit_text.gravity = Gravity.START
        val form_field_edit_text1 = findViewById<EditText>(R.id.form_field_edit_text)
        form_field_edit_text1.maxLines = 1
        // The validator is added for every date field, whatever isMandatory holds.
        validators.add(NotEmptyFieldValidator())
        // Screen readers see only this view, which offers the click action added in
        // onInitializeAccessibilityNodeInfo.
        children.forEach { view -> view.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS }
    }

    override fun writeCurrentValueToBundle(outState: Bundle) {
        outState.putParcelable(bundleIdCurrentValue, currentValue)
        outState.putParcelable(bundleIdOriginalValue, originalValue)
    }

    override fun readCurrentValueFromBundle(savedState: Bundle) {
        // The parent's restore runs first, then the two parcelable values are read from this
        // class's keys and the text is redrawn from currentValue.
        super.readCurrentValueFromBundle(savedState)
        currentValue = savedState.getParcelable(bundleIdCurrentValue)
        originalValue = savedState.getParcelable(bundleIdOriginalValue)
        showValue(currentValue)
    }

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        // hide the keyboard if we're "focused" - REALLY focused
        if (gainFocus) hideKeyboard()
    }

    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(info)
        info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK)
    }

    /**
     * The dialog opens at the stored chosen date, or at today when the value is null, Forever, or
     * a chosen date holding null.
     */
    private fun showDatePicker(context: Context) {
        val calendar = Calendar.getInstance()
        val existingDate = (currentValue as? DateWrapper.ChosenDate)?.date ?: Date()
        calendar.time = existingDate
        val picker = DatePickerDialog(context, object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
                // A fresh Calendar keeps the current time of day, so only the year, month and day
                // come from the picker.
                val calendar = Calendar.getInstance()
                calendar.set(Calendar.YEAR, year)
                calendar.set(Calendar.MONTH, monthOfYear)
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                currentValue = DateWrapper.ChosenDate(calendar.time)
                showValue(currentValue)
                listeners.forEach { it.onValueChanged(currentValue) };
                // move focus to the next field below
                focusSearch(FOCUS_DOWN)?.requestFocus()
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
        val datePicker = picker.datePicker
        // Limits are recomputed each time the dialog opens, so TODAY-based bounds follow the
        // clock, and EPOCH gives 0 ms.
        datePicker.minDate = lowerDateLimit.toRealDate().time
        datePicker.maxDate = upperDateLimit.toRealDate().time
        if (allowForever) {
            // Forever replaces the date with DateWrapper.Forever and then takes the same redraw,
            // notify and focus steps as onDateSet.
            picker.setButton(DialogInterface.BUTTON_NEUTRAL, "Forever", object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    currentValue = DateWrapper.Forever()
                    showValue(currentValue)
                    listeners.forEach { it.onValueChanged(currentValue) };
                    focusSearch(FOCUS_DOWN)?.requestFocus()
                }
            })
        }
        if (allowClear) {
            picker.setButton(DialogInterface.BUTTON_NEUTRAL, "Clear", object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    currentValue = DateWrapper.ChosenDate(null)
                    showValue(currentValue)
                    listeners.forEach { it.onValueChanged(currentValue) };
                    focusSearch(FOCUS_DOWN)?.requestFocus()
                }
            })
        }
        picker.show()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Only the release of a touch opens the picker, and only while changeEnabled is true, but
        // every event is consumed either way.
        if (event?.action == MotionEvent.ACTION_UP && changeEnabled) performClick()
        return true
    }

    override fun performClick(): Boolean {
        super.performClick()
        // Focus is taken before the dialog opens, so onFocusChanged hides the keyboard.
        requestFocus()
        showDatePicker(context)
        return true
    }

    override fun showValue(value: DateWrapper?) {
        val text = findViewById<EditText>(R.id.form_field_edit_text)
        // A null value clears the text.
        text.setText(value?.toFieldString(resources, dateFormatter) ?: "")
    }

    override fun setTextColor(colour: Int) {
        findViewById<EditText>(R.id.form_field_edit_text).setTextColor(ContextCompat.getColor(context, colour))
    }

    /**
     * These are the choices for the picker's lower or upper bound, resolved against the current
     * day by toRealDate.
     */
    enum class DateLimit {
        EPOCH,
        FREEAGENT_DAY_ZERO,
        TODAY,
        PLUS_1_YEAR,
        PLUS_2_YEARS,
        PLUS_5_YEARS,
        PLUS_10_YEARS;

        fun toRealDate() =
                when (this) {
                    EPOCH -> Date(0)
                    FREEAGENT_DAY_ZERO -> createDate(2004, 3, 6)
                    TODAY -> Date().today()
                    PLUS_1_YEAR -> Date().today().addYearsToDate(1)
                    PLUS_2_YEARS -> Date().today().addYearsToDate(2)
                    PLUS_5_YEARS -> Date().today().addYearsToDate(5)
                    PLUS_10_YEARS -> Date().today().addYearsToDate(10)
                }

        /**
         * The date is rebuilt with the year shifted, while Calendar's month and day-of-month
         * values are passed unchanged to createDate.
         */
        private fun Date.addYearsToDate(years: Int): Date {
            val calendar = Calendar.getInstance()
            calendar.time = this
            return createDate(calendar[Calendar.YEAR] + years, calendar[Calendar.MONTH], calendar[Calendar.DATE])
        }
    }

    /**
     * This view claims every touch, so its children never receive them and onTouchEvent decides
     * what happens.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean = true
}
