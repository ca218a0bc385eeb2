/*
 * Shows a full-screen error whose layout and text depend on an ErrorClass carried in the launching
 * Intent. createIntent stores the reason and a list of detail messages. onCreate reads them back,
 * picks a layout and a button action, and then initialises ErrorPresenter. The presenter then
 * fills in the text through the View callbacks. The ACCOUNT_PROCESSING layout uses different view
 * IDs, so setBodyText must branch on the same reason that chose the layout.
 */
package com.valvara.internal.error

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Animatable
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.valvara.internal.R
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.overview.OverviewActivity

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class ErrorActivity : AppCompatActivity(), ErrorPresenter.View {
    companion object {
        const val REASON_KEY = "reason"
        const val MESSAGES_KEY = "message"
        fun createIntent(context: Context, reason: ErrorClass, detailMessages: List<String>): Intent =
            Intent(context, ErrorActivity::class.java).apply {
                // The reason travels as its ordinal, and onCreate maps it back with values(), so
                // both sides rely on the same enum order.
                putExtra(REASON_KEY, reason.ordinal)
                putStringArrayListExtra(MESSAGES_KEY, ArrayList(detailMessages))
            }
    }

    enum class ErrorClass {
        NOT_AUTHORISED, ACCOUNT_PROCESSING, NO_NETWORK, NULL_RESPONSE, NOT_FOUND, FREE_AGENT_DOWN, SERVER_PROCESSING, UNEXPECTED
    }

    /**
     * This default applies only until onCreate overwrites it.
     */
    override var reason: ErrorClass = ErrorClass.UNEXPECTED
        private set
    override var messages: List<String> = emptyList()
    private val presenter: ErrorPresenter by inject { parametersOf(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra yields 0, which maps to NOT_AUTHORISED rather than to the UNEXPECTED
        // default above.
        reason = ErrorClass.values()[intent.getIntExtra(REASON_KEY, 0)]
        messages = intent.getStringArrayListExtra(MESSAGES_KEY) ?: emptyList()
        // The layout must be in place before the presenter runs, because every View callback finds
        // its views by ID in it.
        configureForReason(reason)
        presenter.initialise()
    }

    private fun configureForReason(reason: ErrorClass) {
        when (reason) {
            ErrorClass.ACCOUNT_PROCESSING -> {
                setContentView(R.layout.activity_error_api_disabled)
            }

            ErrorClass.NO_NETWORK -> {
                setContentView(R.layout.activity_error_generic)
                // For NO_NETWORK the button only closes this screen, which returns to the activity
                // beneath it.
                findViewById<AppCompatButton>(R.id.error_button).setOnClickListener {
                    finish()
                }
            }

            else -> {
                // Every other reason shares the generic layout, and its button restarts the
                // overview instead.
                setContentView(R.layout.activity_error_generic)
                findViewById<AppCompatButton>(R.id.error_button).setOnClickListener {
                    restartOverview()
                }
            }
        }
    }

    override fun setBodyText(text: ViewString) {
        when (reason) {
            ErrorClass.ACCOUNT_PROCESSING -> {
                findViewById<AppCompatTextView>(R.id.api_disabled_body).run {
                    setText(text.toString(this@ErrorActivity))
                    // LinkMovementMethod makes the links in the HTML body text tappable.
                    movementMethod = LinkMovementMethod.getInstance()
                    setLinksClickable(true)
                    setLinkTextColor(ContextCompat.getColor(this@ErrorActivity, R.color.blue))
                }
                (findViewById<ImageView>(R.id.api_disabled_gears).drawable as Animatable).start()
            }

            else -> {
                findViewById<AppCompatTextView>(R.id.error_body).text = text.toString(this)
            }
        }
    }

    override fun restartOverview() {
        startActivity(Intent(this@ErrorActivity, OverviewActivity::class.java).apply {
            // CLEAR_TOP reuses an OverviewActivity already in the task and drops the activities
            // above it. The finish call then also removes this screen.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        })
        finish()
    }

    override fun setDetailText(message: String) {
        findViewById<AppCompatTextView>(R.id.error_detail).run {
            visibility = View.VISIBLE
            text = message
        }
    }

    override fun hideDetailText() {
        findViewById<AppCompatTextView>(R.id.error_detail).run {
            visibility = View.GONE
        }
    }
}
