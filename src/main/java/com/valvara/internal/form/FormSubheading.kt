/*
 * Draws a white subheading row for forms by inflating a text view into itself. The text view's
 * first text comes from the android:text attribute in the layout, and setLabel can replace it
 * later. The row's minimum height is the form_subheading_height dimension.
 */
package com.valvara.internal.form

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.valvara.internal.libform.R
import com.valvara.internal.logger.FreeAgentLogger

import org.koin.core.KoinComponent

class FormSubheading @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), KoinComponent, FreeAgentLogger {

    init {
        // Attaching the inflated layout to this view lets findViewById below find the text view.
        LayoutInflater.from(context).inflate(R.layout.view_form_subheading, this, true)

        minHeight = context.resources.getDimensionPixelSize(R.dimen.form_subheading_height)

        context.obtainStyledAttributes(attrs, R.styleable.FormSubheading, 0, 0).apply {
            findViewById<AppCompatTextView>(R.id.form_subheading_text_view).text =
                getText(R.styleable.FormSubheading_android_text)
            // Recycling releases the TypedArray, so it must come after getText has read from it.
            recycle()
        }

        setBackgroundColor(ContextCompat.getColor(context, R.color.white))
    }

    fun setLabel(labelText: CharSequence?) {
        // Passing null leaves the text view empty.
        findViewById<AppCompatTextView>(R.id.form_subheading_text_view).text = labelText
    }
}
