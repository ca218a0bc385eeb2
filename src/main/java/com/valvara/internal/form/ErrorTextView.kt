/*
 * Shows an inline error message, with an optional action button, inside a ConstraintLayout that
 * inflates its own child views. The ViewString overloads turn their text into strings using this
 * view's context, then pass them to the CharSequence show. That method makes the view visible,
 * sets the label and either shows or hides the button. showHtml first parses the message as HTML,
 * then, after the shared show call, makes the label's links tappable.
 */
package com.valvara.internal.form

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import com.valvara.internal.libcommonui.R
import com.valvara.internal.libcommonui.ViewString

class ErrorTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Passing true attaches the inflated children to this view, which is what lets the
        // findViewById calls below find text_view_label and button.
        inflater.inflate(R.layout.view_error_text, this, true)
    }

    fun show(
        message: ViewString,
        action: ViewString? = null,
        actionCallback: (() -> Unit)? = null
    ) {
        show(message.toString(context), action?.toString(context), actionCallback)
    }

    fun showHtml(
        message: ViewString,
        action: ViewString? = null,
        actionCallback: (() -> Unit)? = null
    ) {
        show(
            HtmlCompat.fromHtml(message.toString(context).toString(), HtmlCompat.FROM_HTML_MODE_LEGACY),
            action?.toString(context),
            actionCallback
        )

        // This runs after show so that the label already holds the parsed HTML spans.
        // LinkMovementMethod makes URL spans react to taps.
        val textViewLabel = findViewById<TextView>(R.id.text_view_label)
        textViewLabel.setLinkTextColor(ContextCompat.getColor(textViewLabel.context, R.color.blue))
        textViewLabel.movementMethod = LinkMovementMethod.getInstance()
    }

    fun show(
        message: CharSequence,
        action: CharSequence?,
        actionCallback: (() -> Unit)?
    ) {
        visibility = View.VISIBLE

        val textViewLabel = findViewById<TextView>(R.id.text_view_label)
        textViewLabel.text = message

        action?.let {
            findViewById<Button>(R.id.button).apply {
                visibility = View.VISIBLE
                text = it
                // The button is shown even when no callback is given. A listener is only set when
                // a callback is passed.
                if (actionCallback != null) {
                    setOnClickListener(
                        View.OnClickListener {
                            actionCallback()
                        }
                    )
                }
            }
        } ?: run {
            // A null action uses GONE, so the button takes no layout space.
            findViewById<Button>(R.id.button).visibility = View.GONE
        }
    }
}
