/*
 * Screen for editing and sending the email for an emailable item, identified by a type and an id
 * passed as intent extras. onCreate unpacks those extras before anything reads the type, builds
 * the UI, then asks the presenter for the email template. The presenter answers through
 * populateHtml or populateText. The body is shown either in a rich-text Editor or in a plain
 * EditText, and body reads from whichever one is visible. The send menu item stays hidden while
 * the address-not-verified message is visible, and sending hands the form to the presenter.
 */
package com.valvara.internal.moneyin.email

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout

import com.valvara.internal.enums.EmailableType
import com.valvara.internal.extension.fadeIn
import com.valvara.internal.extension.openPdfViewer
import com.valvara.internal.form.ErrorTextView
import com.valvara.internal.form.Form
import com.valvara.internal.form.FormActivity
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.moneyin.R
import com.valvara.internal.view.ProgressGears
import com.github.quatavex.Editor

import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class EmailActivity : FormActivity(), EmailPresenter.View {

    /**
     * Both lateinit fields are set by unpackArguments in onCreate, and reading them before that
     * throws.
     */
    private lateinit var emailableId: String
    private lateinit var emailableType: EmailableType

    override val form: Form by lazy { findViewById<Form>(R.id.email_invoice_form) }
    /**
     * Koin resolves the presenter on first access and passes this activity to it as its view.
     */
    override val presenter: EmailPresenter by inject { parametersOf(this) }
    /**
     * Looked up on every access, so it only works after setContentView has run.
     */
    override val progressView: ProgressGears
        get() = findViewById<ProgressGears>(R.id.email_invoice_progress)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before setupToolbar and setupAttachmentButton, because both format their text
        // with emailableType.
        unpackArguments()
        setContentView(R.layout.activity_email_invoice)

        setupToolbar()
        setupEditor()
        setupAttachmentButton()

        presenter.initialise()
        presenter.getEmailTemplate(emailableType, emailableId)
    }

    private fun setupEditor() {
        // Maps each Typeface style to a font asset, and the same map is used for content and
        // headings.
        val typefaceMap = mapOf(
                Typeface.NORMAL to "font/source_sans_pro_light.ttf",
                Typeface.BOLD to "font/source_sans_pro_bold.ttf",
                Typeface.ITALIC to "font/source_sans_pro_light_italic.ttf",
                Typeface.BOLD_ITALIC to "font/source_sans_pro_bold_italic.ttf"
        )
        findViewById<Editor>(R.id.email_invoice_body_html).setContentTypeface(typefaceMap)
        findViewById<Editor>(R.id.email_invoice_body_html).setHeadingTypeface(typefaceMap)

    }

    private fun unpackArguments() {
        // The !! calls throw if an extra is absent. createIntent always sets both extras.
        emailableId = intent.getStringExtra(EMAILABLE_ID)!!
        val emailableTypeString = intent.getStringExtra(EMAILABLE_TYPE)!!

        // valueOf throws for an unknown name. It round-trips because createIntent stores
        // type.name.
        this.emailableType = EmailableType.valueOf(emailableTypeString)
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById<Toolbar>(com.valvara.internal.libcommonui.R.id.toolbar))
        supportActionBar?.apply {
            // Sets the activity's own title from the format string filled with the type's display
            // string.
            this@EmailActivity.title = ViewString.create(R.string.send_invoice_estimate_format,
                    emailableType.displayString).toString(this@EmailActivity)
            setDisplayHomeAsUpEnabled(true)
        }
    }

    private fun setupAttachmentButton() {
        findViewById<TextView>(R.id.email_invoice_attachment_title).apply {
            text = ViewString.create(R.string.email_pdf_button_format, emailableType.displayString)
                    .toString(this@EmailActivity)
        }

        findViewById<ConstraintLayout>(R.id.email_invoice_attachment_layout).apply {
            setOnClickListener { presenter.viewAttachmentClicked()}
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.email_invoice_menu, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // Inside the nested apply, visibility belongs to the message view while setVisible belongs
        // to the menu item. The send item is therefore hidden only when the message is VISIBLE and
        // shown when it is GONE or INVISIBLE.
        menu?.findItem(R.id.action_menu_send_email)?.apply {
            findViewById<ErrorTextView>(R.id.email_empty_list_message).apply {
                setVisible(visibility != View.VISIBLE)
            }
        }

        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.action_menu_send_email) {
            // The presenter handles the form, and returning true consumes the selection.
            presenter.saveForm(form)
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun populateHtml(html: String) {
        // Blankness is judged on the tag-stripped text. For example, "<p> </p>" leaves only
        // whitespace, so the plain field is shown empty instead of the editor.
        val isBlank = Html.fromHtml(html).toString().isBlank()

        if (isBlank) {
            populateText("")
        } else {
            findViewById<EditText>(R.id.email_invoice_body_text).visibility = View.GONE
            findViewById<Editor>(R.id.email_invoice_body_html).apply {
                visibility = View.VISIBLE
                render(html)
                // post queues the cursor move so it runs after render has returned.
                post { setCursorToStart() }
            }
        }
    }

    override fun populateText(text: String) {
        findViewById<Editor>(R.id.email_invoice_body_html).visibility = View.GONE
        findViewById<EditText>(R.id.email_invoice_body_text).apply {
            visibility = View.VISIBLE
            setText(text)
            // Puts the cursor at the start, the same as the HTML path does.
            setSelection(0)
            requestFocus()
        }
    }

    override val body: String
        get() {
            // Each populate method hides the other input, so this picks whichever one was filled
            // last.
            return if (findViewById<Editor>(R.id.email_invoice_body_html).visibility == View.VISIBLE) {
                findViewById<Editor>(R.id.email_invoice_body_html).getContentAsHTML()
            } else {
                findViewById<EditText>(R.id.email_invoice_body_text).text.toString()
            }
        }

    override fun sendResultAndClose() {
        // Tells the caller the email flow ended with RESULT_OK.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun revealEmailForm() {
        // 500 is the duration handed to the fadeIn extension.
        findViewById<LinearLayout>(R.id.email_invoice_form_container).fadeIn(500)
    }

    override fun showAddressNotVerifiedError(message: ViewString) {
        findViewById<ErrorTextView>(R.id.email_empty_list_message).apply {
            show(message)
        }
        // Makes onPrepareOptionsMenu run again, so the send item's visibility is recomputed
        // against the message view's new state.
        invalidateOptionsMenu()
    }

    override fun launchPdfViewer(localPath: Uri) {
        openPdfViewer(localPath)
    }

    companion object {
        private const val EMAILABLE_TYPE = "emailable_type"
        private const val EMAILABLE_ID = "emailable_id"

        /**
         * Both extras set here are required by unpackArguments. The type is stored by enum name.
         */
        fun createIntent(context: Context, type: EmailableType, id: String): Intent {
            return Intent(context, EmailActivity::class.java).apply {
                putExtra(EMAILABLE_TYPE, type.name)
                putExtra(EMAILABLE_ID, id)
            }
        }
    }
}
