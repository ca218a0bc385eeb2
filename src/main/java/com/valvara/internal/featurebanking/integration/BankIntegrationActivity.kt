/*
 * Runs the open-banking connection screen for one bank integration and serves as the presenter's
 * View. It reads the integration id from the launch intent or saved state. On each resume it
 * either forwards a consent callback URI captured by onNewIntent to the presenter or asks the
 * presenter to load the integration. The presenter answers through the View methods, which toggle
 * the progress gears, fill the list adapter and toolbar titles, hand the authorisation URL to
 * ACTION_VIEW, and show banners and dialogs. A per-activity logger builds a trace that survives
 * instance-state saves, goes to Crashlytics on errors and is attached to support emails.
 */
package com.valvara.internal.featurebanking.integration

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valvara.internal.analytics.CrashlyticsProxy
import com.valvara.internal.extension.hideKeyboard
import com.valvara.internal.featurebanking.R
import com.valvara.internal.form.FormInfoBanner
import com.valvara.internal.libcommonui.OverviewListDividerItemDecoration
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.model.api.data.Consent
import com.valvara.internal.logger.FreeAgentLogger
import com.valvara.internal.view.ProgressGears
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import org.koin.android.scope.lifecycleScope
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class BankIntegrationActivity : AppCompatActivity(), BankIntegrationPresenter.View,
    FreeAgentLogger {

    companion object {

        const val INTEGRATION_KEY = "integration_key"
        const val LOG_MESSAGE_KEY = "log_message_key"
        const val LOG_START_TIME_KEY = "log_start_time_key"
        const val RES_CONNECTED = 401

        /**
         * The id put here is read back by unpackArgs under the same key when there is no saved
         * state.
         */
        fun createIntent(context: Context, bankIntegrationId: Int): Intent {
            return Intent(context, BankIntegrationActivity::class.java).apply {
                putExtra(INTEGRATION_KEY, bankIntegrationId)
            }
        }
    }

    /**
     * The activity itself is passed as the injection parameter, so the presenter can call back
     * into the View methods below.
     */
    private val presenter: BankIntegrationPresenter by inject { parametersOf(this) }
    private lateinit var adapter: BankIntegrationAdapter
    private var integrationId: Int? = null
    /**
     * Set by onNewIntent and cleared by onResume once posted, so each callback reaches the
     * presenter only once; while null, a resume loads the integration instead.
     */
    private var consentCallback: Uri? = null

    private val crashlytics: CrashlyticsProxy by inject()

    /**
     * Scoped to this activity's lifecycle; its text and start time are written in
     * onSaveInstanceState and put back in unpackArgs.
     */
    private val logger: OpenBankingLogger by lifecycleScope.inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        debug { "onCreate" }
        super.onCreate(savedInstanceState)

        presenter.initialise()

        setContentView(R.layout.activity_bank_integration)
        setupToolbar()
        setupRecyclers()

        unpackArgs(savedInstanceState)

        val updateConnection = findViewById<Button>(R.id.button_update_connection)
        updateConnection.setOnClickListener { presenter.updateConnection() }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        logger.logHeader("onNewIntent")
        // Android calls onNewIntent before onResume when this activity is reused, so the URI
        // stored here is picked up by the following onResume.
        consentCallback = intent?.data
    }


    override fun onPause() {
        super.onPause()
        logger.logHeader("onPause")
        val progressGears = findViewById<ProgressGears>(R.id.integration_progress)
        // Hides the gears whenever the screen is paused, for example while ACTION_VIEW has another
        // app in front, so they are not still showing when the user comes back.
        if (progressGears.visibility == View.VISIBLE) {
            findViewById<ProgressGears>(R.id.integration_progress).visibility = View.GONE
        }
    }

    private fun unpackArgs(savedInstanceState: Bundle?) {
        // Saved state wins over launch extras. If both are null, integrationId stays null and
        // onResume does nothing. If the bundle lacks the key, getInt returns 0 rather than null.
        val args = savedInstanceState ?: intent.extras
        integrationId = args?.getInt(INTEGRATION_KEY, 0)

        // The logger is only reset from saved state when a trace was saved, so a fresh launch
        // keeps the logger as injected.
        savedInstanceState?.getString(LOG_MESSAGE_KEY)?.let {
            logger.reset(
                it,
                savedInstanceState.getLong(LOG_START_TIME_KEY)
            )
        }

        logger.logHeader("unpackArgs")
    }


    override fun onSaveInstanceState(outState: Bundle) {

        logger.logHeader("onSaveInstanceState")
        // A null id is simply not written, so after a restore unpackArgs reads the default 0.
        integrationId?.let { outState.putInt(INTEGRATION_KEY, it) }
        outState.putString(LOG_MESSAGE_KEY, logger.toString())
        outState.putLong(LOG_START_TIME_KEY, logger.startTimeMillis())

        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        debug { "onRestoreInstanceState" }
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        logger.logHeader("onResume")

        // With no id, nothing runs. Example: onNewIntent stored a callback URI, so this resume
        // posts it for the id and clears it, and the next resume falls back to loadIntegration.
        integrationId?.let { id ->
            consentCallback?.let {
                logger.log("  calling presenter.postCallback($id, $consentCallback)")
                presenter.postCallback(id, it)
                consentCallback = null
            } ?: kotlin.run {
                logger.log("  calling presenter.loadIntegration($integrationId)")
                presenter.loadIntegration(id)
            }
        }
    }


    private fun setupToolbar() {
        val toolBar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolBar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    private fun setupRecyclers() {

        adapter = BankIntegrationAdapter()


        findViewById<RecyclerView>(R.id.integration_recycler)
            .apply {
                layoutManager = LinearLayoutManager(this@BankIntegrationActivity, RecyclerView.VERTICAL, false)
                // Resolved from the RecyclerView's context for the divider's line colour.
                var separatorColor =
                    ContextCompat.getColor(context, R.color.list_divider)
                adapter = this@BankIntegrationActivity.adapter

                // Draws divider lines between rows with no bottom padding and no inset.
                addItemDecoration(
                    OverviewListDividerItemDecoration(
                        itemSeperationHeight = resources.getDimensionPixelSize(R.dimen.list_item_divider_height),
                        bottomPadding = 0,
                        inset = 0,
                        lineColour = separatorColor
                    )
                )
            }
    }


    // BEGIN for View interface

    override fun showProgress(message: ViewString) {
        logger.logHeader("showProgress")
        logger.log("  message: ${message?.toString(this)}")
        message?.let {
            // The message text is only replaced when a message is given; the gears are made
            // visible either way.
            findViewById<ProgressGears>(R.id.integration_progress).text = message.toString(this)
        }
        findViewById<ProgressGears>(R.id.integration_progress).visibility = View.VISIBLE
    }

    override fun hideProgress() {
        logger.logHeader("hideProgress")
        findViewById<ProgressGears>(R.id.integration_progress).visibility = View.GONE
    }

    override fun showData(items: List<BankIntegrationPresenter.AuthorisedAccountViewItem>) {
        // Hands the new rows to the adapter, which replaces what the list shows.
        adapter.submitList(items)
    }

    override fun setTitles(title: String, subtitle: String) {
        findViewById<Toolbar>(R.id.toolbar).findViewById<TextView>(R.id.text_view_toolbar_title).text =
            title
        findViewById<Toolbar>(R.id.toolbar).findViewById<TextView>(R.id.text_view_toolbar_subtitle).text =
            subtitle
    }

    override fun startOpenBanking(consent: Consent) {
        logger.logHeader("Connecting to bank")
        logger.log("  consentUrl: ${consent.authorisationUrl}")

        // Leaves this screen for whichever app handles the URL; onPause then hides the progress
        // gears.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(consent.authorisationUrl)))
    }

    /**
     * Reverses showConnectionError's swap: the header comes back and the banner is hidden.
     */
    override fun hideError() {
        findViewById<TextView>(R.id.bank_integration_header).visibility = View.VISIBLE
        findViewById<FormInfoBanner>(R.id.bank_integration_info_banner).visibility = View.GONE
    }

    override fun showConnectionError(
        titleString: ViewString.IntVal,
        footerString: ViewString.IntVal,
        consentStatus: String,
        showEmailSupport: Boolean
    ) {

        logger.logHeader("showConnectionError")
        logger.log("  consentStatus: $consentStatus")
        logger.log("  title: ${titleString.toString(this)}")
        logger.log("  footer: ${footerString.toString(this)}")
        // Sends the trace to Crashlytics without clearing it, so a retry keeps adding to the same
        // trace.
        logMessage()
        findViewById<TextView>(R.id.bank_integration_header).visibility = View.GONE
        // Swaps the header for the error banner; hideError swaps them back.
        findViewById<FormInfoBanner>(R.id.bank_integration_info_banner).apply {
            visibility = View.VISIBLE
            title = titleString.toString(context).toString()
            footerText = footerString.toString(context).toString()
            type = FormInfoBanner.Type.ERROR
        }

        MaterialAlertDialogBuilder(this).apply {
            setTitle("There was a problem")
            setMessage("We ran into an issue while fetching your account data from your bank. If this continues please contact support.")
            setCancelable(true)

            setPositiveButton("Try again") { di, which ->
                logger.log("Try again pressed")
                // Retries through the same presenter call as the confirmation's connect button.
                presenter.gotoBankPressed()
                di.dismiss()
            }

            if (showEmailSupport) {
                // contactSupportSelected runs before the logger is reset, so whatever it does with
                // the logger still sees the full trace.
                setNeutralButton("Contact support") { di, which ->
                    presenter.contactSupportSelected()
                    logger.reset()
                    di.dismiss()
                }
            }

            // Dismissing the dialog by cancelling clears the trace, while "Try again" keeps it.
            setOnCancelListener {
                logger.reset()
            }

            show()
        }
    }

    override fun sendEmail(emailIntent: Intent) {

        emailIntent.apply {
            // add logfile to email
            putExtra(Intent.EXTRA_STREAM, logger.createLogFile(filesDir))
        }

        // Only starts the chooser when at least one activity can handle the intent; otherwise
        // startActivity would throw ActivityNotFoundException, so a message is shown instead.
        with(packageManager.queryIntentActivities(emailIntent, 0)) {
            if (isEmpty()) {
                MaterialAlertDialogBuilder(this@BankIntegrationActivity)
                    .setMessage("You do not have any email apps installed")
                    .setPositiveButton(R.string.ok, null)
                    .show()
            } else {
                // don't assume a compatible application will be installed
                startActivity(
                    Intent.createChooser(
                        emailIntent,
                        getString(R.string.send_email)
                    )
                )
            }
        }
    }

    override fun sendResult(resultCode: Int, consentStatus: String) {
        logger.logHeader("sendResult")
        logger.log("  consentStatus: $consentStatus")
        logger.log("  resultCode: $resultCode")

        // Reports the trace once more and then clears it, since the screen is about to finish.
        logMessage(reset = true)

        // The result code comes from the presenter unchanged and is set before finish so the
        // caller receives it.
        setResult(resultCode)
        close()
    }

    override fun close() {
        finish()
    }

    override fun showConfirmation() {
        // Shows the disclosure. Both buttons hide it and clear both listeners so neither can fire
        // twice; only connect goes on to the bank.
        findViewById<LinearLayout>(R.id.connection_disclosure_container).visibility = View.VISIBLE

        findViewById<Button>(R.id.connect_button).setOnClickListener {
            findViewById<LinearLayout>(R.id.connection_disclosure_container).visibility = View.GONE
            findViewById<Button>(R.id.connect_button).setOnClickListener(null)
            findViewById<Button>(R.id.cancel_button).setOnClickListener(null)

            presenter.gotoBankPressed()
        }
        findViewById<Button>(R.id.cancel_button).setOnClickListener {
            findViewById<LinearLayout>(R.id.connection_disclosure_container).visibility = View.GONE
            findViewById<Button>(R.id.connect_button).setOnClickListener(null)
            findViewById<Button>(R.id.cancel_button).setOnClickListener(null)
        }
    }

    /**
     * The dialog cannot be cancelled, so the optional action only runs through the OK button,
     * after the keyboard is hidden.
     */
    override fun showError(message: ViewString, action: (() -> Unit)?) {
        logger.logHeader("showError")
        logger.log("  message: $message")

        // Sends the trace to Crashlytics without resetting the logger.
        logMessage()
        MaterialAlertDialogBuilder(this)
            .setTitle(com.valvara.internal.libcommonui.R.string.error_dialog_title)
            .setMessage(message.toString(this))
            .setCancelable(false)
            .setPositiveButton(com.valvara.internal.libcommonui.R.string.ok) { di, _ ->
                hideKeyboard()
                action?.invoke()
                di.dismiss()
            }
            .show()
    }

    override fun showEmptyMessage(message: ViewString, detail: ViewString?) {
        findViewById<FormInfoBanner>(R.id.bank_integration_info_banner).apply {
            type = FormInfoBanner.Type.INFO
            title = message.toString(this@BankIntegrationActivity).toString()
            // When detail is null the footer is left unchanged, so text from an earlier banner may
            // remain.
            detail?.let { footerText = it.toString(this@BankIntegrationActivity).toString() }
            visibility = View.VISIBLE
        }
    }

    /**
     * Sends the accumulated trace and a fresh OpenBankingException to Crashlytics. It clears the
     * logger only when reset is true, which happens only in sendResult.
     */
    private fun logMessage(reset: Boolean = false) {
        crashlytics.log(logger.toString())
        crashlytics.logException(OpenBankingException())
        if (reset) {
            logger.reset()
        }
    }

    /**
     * Empty: this screen shows no review prompt.
     */
    override fun showReviewPrompt() {}
    // END for View interface
}
