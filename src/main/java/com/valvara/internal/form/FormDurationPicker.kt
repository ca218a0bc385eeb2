/*
 * A form field that holds a duration in hours. The user sets it with an hours picker (0–99999) and
 * a minutes picker (0–59), or with a live timer. Each picker change goes through
 * updateCurrentValue, which stores hours plus minutes/60 as an HOURS Duration. startTimer hides
 * the pickers, shows a running hh:mm:ss text and posts a runnable. Each second that runnable
 * recomputes the elapsed time and overwrites both originalValue and currentValue. showValue
 * cancels the runnable and brings the pickers back, so it is the call that stops the timer.
 * Attaching to and detaching from the window pause and resume the posted runnable.
 */
package com.valvara.internal.form

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libform.R
import com.valvara.internal.model.common.Duration
import com.valvara.internal.model.common.DurationUnit
import com.valvara.internal.util.TimestampProvider
import com.valvara.internal.util.TimestampProviderImpl
import java.math.BigDecimal
import java.math.MathContext
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.view_form_duration_picker.view.*

class FormDurationPicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FormField<Duration>(context, attrs, defStyleAttr) {

    // isInEditMode is true in layout previews, where the Koin lookup is skipped and a plain
    // instance is built instead.
    private val timestampProvider: TimestampProvider by lazy {
        if (isInEditMode)
            TimestampProviderImpl()
        else
            getKoin().get<TimestampProviderImpl>()
    }

    override val info: TextView? = null
    override val label: Nothing? = null
    override val footer: Nothing? = null
    override val activeEndIconDrawable: Int = 0
    override val activeEndIconContentDescription: Int = 0

    private var mainHandler: Handler = Handler(Looper.getMainLooper())
    // Holds the timer runnable while the timer runs and is null otherwise, so onAttachedToWindow
    // reposts only a live timer.
    private var runnable: Runnable? = null

    init {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.view_form_duration_picker, this, true)

        context.obtainStyledAttributes(attrs, R.styleable.FormDurationPicker, 0, 0)
            .run {
                // Set to -1 when the attribute is absent.
                formId = getResourceId(R.styleable.FormDurationPicker_form, -1)

                // The current colours act as defaults, so an attribute missing from XML keeps the
                // colour FormField already set.
                val defaultBgColour = backgroundColour
                backgroundColour =
                    getColor(R.styleable.FormDurationPicker_android_background, defaultBgColour)

                val defaultLockedBgColour = lockedBackgroundColour
                lockedBackgroundColour = getColor(
                    R.styleable.FormDurationPicker_lockedBackgroundColor,
                    defaultLockedBgColour
                )

                changeEnabled = true
                recycle()
            }

        form_hours_number_picker.minValue = 0
        form_hours_number_picker.maxValue = 99999

        form_minutes_number_picker.minValue = 0
        form_minutes_number_picker.maxValue = 59

        form_record_image_view.setOnClickListener { recordListener?.onButtonPressed() }

        // Every scroll of either picker rewrites currentValue, while originalValue stays as it
        // was.
        form_hours_number_picker.setOnValueChangedListener { _, _, _ -> updateCurrentValue() }
        form_minutes_number_picker.setOnValueChangedListener { _, _, _ -> updateCurrentValue() }


    }

    override fun showValue(value: Duration?) {
        // The timer is stopped first so that a pending tick cannot overwrite the value set below.
        runnable?.let { mainHandler.removeCallbacks(it) }
        runnable = null
        form_running_timer.visibility = View.GONE
        form_pickers_container.visibility = View.VISIBLE
        form_record_image_view.setImageResource(R.drawable.ic_record_red)
        value?.let {
            form_hours_number_picker.value = it.getHours().toInt()
            form_minutes_number_picker.value = it.getMinutes().toInt()

        } ?: run {
            form_hours_number_picker.value = 0
            form_minutes_number_picker.value = 0
        }
    }

    override fun showError(errorMessage: ViewString) {

    }

    override fun setTextColor(colour: Int) {

    }

    // Both values are saved, so an originalValue produced by the timer survives recreation.
    override fun writeCurrentValueToBundle(outState: Bundle) {
        outState.apply {
            putParcelable(bundleIdCurrentValue, currentValue)
            putParcelable(bundleIdOriginalValue, originalValue)
        }
    }

    override fun readCurrentValueFromBundle(savedState: Bundle) {
        super.readCurrentValueFromBundle(savedState)
        savedState.run {
            currentValue = getParcelable(bundleIdCurrentValue)
            originalValue = getParcelable(bundleIdOriginalValue)
        }
        // Restoring goes through showValue, which puts the view back in picker mode, so a running
        // timer is not resumed.
        showValue(currentValue)
    }

    override var status: FormFieldStatus
        get() = super.status
        set(value) {
            super.status = value
            // When locked, the record button is hidden, so the timer cannot be started or paused
            // from this view.
            if (value == FormFieldStatus.LOCKED) {
                form_hours_number_picker.isEnabled = false
                form_minutes_number_picker.isEnabled = false
                form_record_image_view.visibility = View.GONE
            } else {
                form_hours_number_picker.isEnabled = true
                form_minutes_number_picker.isEnabled = true
                form_record_image_view.visibility = View.VISIBLE
            }
        }

    fun startTimer(startFrom: Date) {
        form_running_timer.visibility = View.VISIBLE
        form_pickers_container.visibility = View.INVISIBLE
        form_record_image_view.setImageResource(R.drawable.ic_pause_circle_filled_red)

        // The offset is computed once and stays fixed for the whole run of the timer.
        val offsetInSeconds = calculateFirstOffset(startFrom)
        // Refreshes the running timer once a second
        val timerRunnable = object : Runnable {
            override fun run() {
                setTimerValue(startFrom, offsetInSeconds)
                // The runnable reposts itself to form a loop, which ends only when removeCallbacks
                // is called with this runnable.
                mainHandler.postDelayed(this, 1000)
            }
        }

        // The first tick runs at once, so the text appears without a one-second blank.
        mainHandler.post(timerRunnable)
        runnable = timerRunnable
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        runnable?.let {
            // The runnable is removed before it is posted so that no second copy is queued, which
            // would make the timer tick twice as often.
            mainHandler.removeCallbacks(it)
            mainHandler.post(it)
        }
    }

    override fun onDetachedFromWindow() {
        runnable?.let { mainHandler.removeCallbacks(it) }
        super.onDetachedFromWindow()
    }

    private fun setTimerValue(start: Date, offsetInSeconds: Long) {
        // For a start at 10:00:50 and now at 10:05:20, the offset is (20-50)*1000 = -30000. The
        // elapsed 270000 ms minus that offset gives 300000, so the text shows 00:05:00.
        val timeInMillis = timestampProvider.getTimestamp() - start.time - offsetInSeconds

        // Each field subtracts the larger units already counted. For example, 3725000 ms gives 1
        // hour, 62-60 = 2 minutes and 3725-3720 = 5 seconds, so the text reads 01:02:05.
        val updatedValue = String.format(
            "%02d:%02d:%02d",
            TimeUnit.MILLISECONDS.toHours(timeInMillis),
            TimeUnit.MILLISECONDS.toMinutes(timeInMillis) -
                    TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeInMillis)),
            TimeUnit.MILLISECONDS.toSeconds(timeInMillis) -
                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeInMillis))
        )

        form_running_timer.text = updatedValue
        // Only whole minutes count toward the value, so 5 min 59 s becomes 5/60 ≈ 0.0833 hours.
        originalValue = Duration(
            DurationUnit.HOURS,
            BigDecimal.valueOf(TimeUnit.MILLISECONDS.toMinutes(timeInMillis)).divide(
                BigDecimal("60"),
                MathContext.DECIMAL128
            )
        )
        currentValue = Duration(
            DurationUnit.HOURS,
            BigDecimal.valueOf(TimeUnit.MILLISECONDS.toMinutes(timeInMillis)).divide(
                BigDecimal("60"),
                MathContext.DECIMAL128
            )
        )
    }

    // Difference between the seconds-within-the-minute of now and of the start, in milliseconds
    private fun calculateFirstOffset(startFrom: Date): Long {
        val currentTimestamp = timestampProvider.getTimestamp()
        // The seconds within the minute are total seconds minus the seconds in whole minutes, e.g.
        // 125 s gives 125-120 = 5.
        val nowInSeconds = (TimeUnit.MILLISECONDS.toSeconds(currentTimestamp) -
                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(currentTimestamp)))
        val startFromInSeconds =
            (TimeUnit.MILLISECONDS.toSeconds(startFrom.time) -
                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(startFrom.time)))
        // The result is negative when the current second within the minute is earlier than the
        // start's.
        return (nowInSeconds - startFromInSeconds) * 1000
    }

    private fun updateCurrentValue() {
        // For example, 2 h and 30 min give 2 + 30/60 = 2.5 hours. DECIMAL128 rounds fractions that
        // do not terminate, such as 20/60, instead of throwing.
        val hours = BigDecimal.valueOf(form_hours_number_picker.value.toLong())
        val minutes = BigDecimal.valueOf(form_minutes_number_picker.value.toLong())
            .divide(BigDecimal("60"), MathContext.DECIMAL128)
        currentValue = Duration(
            DurationUnit.HOURS,
            hours.add(minutes)
        )
    }

    // Called when the record button is tapped; while null, taps do nothing.
    var recordListener: RecordListener? = null

    interface RecordListener {
        fun onButtonPressed()
    }
}
