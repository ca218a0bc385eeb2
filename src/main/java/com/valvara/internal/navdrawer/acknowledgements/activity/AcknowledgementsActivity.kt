/*
 * Shows the acknowledgements screen. onCreate inflates the layout, sets the toolbar up as the
 * action bar with a title and an up button, and then renders an HTML string resource into a
 * TextView whose links respond to taps.
 */
package com.valvara.internal.navdrawer.acknowledgements.activity

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.text.HtmlCompat
import com.valvara.internal.navdrawer.R
import org.koin.core.KoinComponent

class AcknowledgementsActivity: AppCompatActivity(), KoinComponent {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_acknowledgements)
        // Both setup steps call findViewById, so they must run after setContentView.
        setupToolbar()
        loadAcknowledgementsHtml()
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById<Toolbar>(com.valvara.internal.libcommonui.R.id.toolbar))
        supportActionBar?.apply {
            this@AcknowledgementsActivity.title = getString(R.string.acknowledgments_title)
            setDisplayHomeAsUpEnabled(true)
        }
    }

    private fun loadAcknowledgementsHtml() {
        val html = getString(R.string.acknowledgements_html)
        findViewById<TextView>(R.id.text_container).apply {
            text = HtmlCompat.fromHtml(
                html,
                HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH or HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING
            )
        }

        // Make links clickable
        findViewById<TextView>(R.id.text_container).movementMethod = LinkMovementMethod.getInstance()
    }

}
