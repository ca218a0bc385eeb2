/*
 * Runs the referral screen. Pressing the share button asks the injected presenter to share, and
 * the presenter supplies a `ViewString` code that is sent as plain text through a system share
 * chooser. The activity also shows blocking error dialogs, toggles a progress indicator and closes
 * itself, all on the presenter's behalf. The presenter is initialised before the layout is set.
 */
package com.valvara.internal.navdrawer.referral

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.navdrawer.R
import com.valvara.internal.view.ProgressGears
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class ReferralActivity : AppCompatActivity(), ReferralPresenter.View {

    /**
     * The activity passes itself as the injection parameter, so the presenter receives this view.
     */
    val presenter: ReferralPresenter by inject { parametersOf(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.initialise()

        setContentView(R.layout.activity_referral)

        setupToolbar()
        setupButtonClickListener()
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById(com.valvara.internal.libcommonui.R.id.toolbar))
        supportActionBar?.also { ab ->
            title = getString(R.string.referrals_title)
            ab.setDisplayHomeAsUpEnabled(true)
        }
    }

    private fun setupButtonClickListener() {
        val shareButton = findViewById<Button>(R.id.referral_share_button)
        shareButton.setOnClickListener {
            presenter.shareReferralCode()
        }
    }

    override fun shareReferralCode(referralCode: ViewString) {
		// A `ViewString` needs a context to be turned into text.
		val code = referralCode.toString(this)
		val sendIntent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, code)
            type = "text/plain"
        }

		// `createChooser` makes the system show the app picker each time, instead of reusing a
		// default target.
		val shareIntent = Intent.createChooser(sendIntent, resources.getText(R.string.referral_send_to))
        startActivity(shareIntent)
    }

    override fun close() {
        finish()
    }

    override fun showError(message: ViewString, action: (() -> Unit)?) {
        // Because the dialog cannot be cancelled, OK is the only way to close it. OK runs the
        // optional action first, then dismisses the dialog.
        MaterialAlertDialogBuilder(this)
            .setTitle(com.valvara.internal.libcommonui.R.string.error_dialog_title)
            .setMessage(message.toString(this))
            .setCancelable(false)
            .setPositiveButton(com.valvara.internal.libcommonui.R.string.ok) { d, _ ->
                action?.invoke()
                d.dismiss()
            }
            .show()
    }

    override fun showProgress() {
        findViewById<ProgressGears>(R.id.referral_progress)
            .apply { this.visibility = View.VISIBLE }
    }

    override fun hideProgress() {
        findViewById<ProgressGears>(R.id.referral_progress)
            .apply { this.visibility = View.GONE }
    }

    override fun showReviewPrompt() {}
}
