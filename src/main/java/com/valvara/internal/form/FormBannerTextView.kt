/*
 * A ConstraintLayout that inflates its banner layout into itself when constructed and shows a
 * caller-supplied string in that layout's text view.
 */
package com.valvara.internal.form

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.valvara.internal.libform.R

class FormBannerTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.view_form_banner_text_view, this, true)
    }


    fun setText(text: String) {
        // The child is looked up on every call; it exists only because init attached the inflated
        // layout to this view.
        findViewById<AppCompatTextView>(R.id.text_view).text = text
    }
}
