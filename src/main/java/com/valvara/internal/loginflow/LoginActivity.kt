/*
 * Hosts the login navigation graph and routes the user onward once the application has finished
 * starting up and the login steps are done. Startup waits for the application's init listener,
 * which attaches the security manager, clears dynamic shortcuts and opens the interstitial screen.
 * After login, `showOverview` asks the presenter for shortcuts, and `showShortcuts` publishes them
 * as launcher shortcuts before choosing the next screen from the `TARGET` extra. Each shortcut
 * relaunches this activity with that extra set, so the same startup path runs again and ends at
 * the shortcut's destination instead of the overview.
 */
package com.valvara.internal.loginflow

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PersistableBundle
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import androidx.navigation.NavController
import androidx.navigation.Navigation

import com.valvara.internal.application.AsyncInitApplication
import com.valvara.internal.extension.hideKeyboard
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libsecurity.FreeAgentSecurity
import com.valvara.internal.logger.FreeAgentLogger
import com.valvara.internal.loginflow.interstitial.LoginInterstitialFragmentArgs
import com.valvara.internal.loginflow.interstitial.LoginInterstitialFragmentDirections
import com.valvara.internal.loginflow.R
import com.valvara.internal.navigation.CrossFeatureNavigation
import com.valvara.internal.util.BuildWrapper

import kotlinx.android.synthetic.main.activity_login.*

import org.koin.android.ext.android.inject
import org.koin.core.KoinComponent
import org.koin.core.parameter.parametersOf

class LoginActivity : AppCompatActivity(),
    LoginInformationView,
    KoinComponent,
    FreeAgentLogger,
    LoginActivityPresenter.View,
    ShortcutsOwner {
    private val crossFeatureNav: CrossFeatureNavigation by inject()
    private lateinit var navController: NavController
    internal val securityManager: FreeAgentSecurity by inject()
    private val buildWrapper: BuildWrapper by inject()
    /**
     * The presenter receives this activity as a parameter and reports back through the
     * `LoginActivityPresenter.View` methods below.
     */
    private val presenter: LoginActivityPresenter by inject { parametersOf(this) }
    /**
     * This is a separate controller from `navController`, resolved with this activity and the nav
     * host id; only `navigateToShortcut` uses it, to navigate by deep-link URI.
     */
    private val globalNavController: NavController by inject { parametersOf(this, R.id.nav_host_fragment) }

    companion object {
        /**
         * This key carries the shortcut target string in shortcut intents, in the interstitial
         * arguments and in the read done by `gotoNextScreen`.
         */
        const val INTENT_EXTRA_TARGET = "TARGET"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        debug { "onCreate" }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        // The graph is set in code here, and `navController` must be assigned before the init
        // listener below can fire, because that callback navigates with it.
        navController = Navigation.findNavController(this, R.id.nav_host_fragment).also {
            it.setGraph(it.navInflater.inflate(R.navigation.login_navigation))
        }
        // `getStringExtra` returns null on a normal launch, so the interstitial then gets a null
        // target.
        val interstitialArgs = LoginInterstitialFragmentArgs(intent.getStringExtra(INTENT_EXTRA_TARGET))

        (application as? AsyncInitApplication)?.listener = object : AsyncInitApplication.Listener {
            // This listener is registered only when the application is an `AsyncInitApplication`;
            // otherwise nothing in `onCreate` navigates away from the start destination.
            override fun onAppInitialised() {
                this@LoginActivity.debug { "In onInitialised" }

                // Attaching the security manager and navigating must run on the main thread,
                // whatever thread reports that initialisation is done.
                runOnUiThread {
                    securityManager.attach(this@LoginActivity)
                    this@LoginActivity.debug { " Navigating to interstitial fragment" }
                    // Shortcuts are cleared on every completed startup; `showShortcuts` publishes
                    // them again after login.
                    removeShortcuts()
                    navController.navigate(R.id.loginInterstitial, interstitialArgs.toBundle())
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Dropping the target here means a later `gotoNextScreen` on this same intent falls back
        // to the overview flow instead of reopening the shortcut destination.
        intent.removeExtra(INTENT_EXTRA_TARGET)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        debug { "onNewIntent" }
    }

    fun showLogin() {
        this@LoginActivity.debug { " Navigating to login fragment" }
        navController.navigate(LoginInterstitialFragmentDirections.actionShowLogin())
    }

    fun showOverview() {
        debug { "Fetching shortcuts" }
        // Navigation to the next screen happens in `showShortcuts`, not in this method.
        presenter.fetchShortcuts()
    }

    override fun showInfoMessage(message: ViewString) {
        // Both branches end at the shared text assignment after the `if`; the HTML branch sets
        // only the link colour and leaves the text colour as it was.
        if (message.isHtml) {
            Linkify.addLinks(instruction, Linkify.ALL)
            instruction.movementMethod = LinkMovementMethod.getInstance()
            instruction.linksClickable = true
            instruction.setLinkTextColor(ContextCompat.getColor(this, R.color.blue))
        } else {
            instruction.text = message.toString(this)
            instruction.setTextColor(ContextCompat.getColor(this, R.color.text_light))
        }
        instruction.text = message.toString(this)
    }

    /**
     * This mirrors `showInfoMessage`, except plain text is drawn in the red error colour.
     */
    override fun showErrorMessage(message: ViewString) {
        if (message.isHtml) {
            Linkify.addLinks(instruction, Linkify.ALL)
            instruction.movementMethod = LinkMovementMethod.getInstance()
            instruction.linksClickable = true
            instruction.setLinkTextColor(ContextCompat.getColor(this, R.color.blue))
        } else {
            instruction.setTextColor(ContextCompat.getColor(this, R.color.text_red))
        }
        instruction.text = message.toString(this)
    }

    override fun clearMessage() {
        instruction.text = null
    }

    override fun showProgress() {
        // The keyboard is hidden first so it does not cover the progress indicator.
        this.hideKeyboard()
        login_progress.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        login_progress.visibility = View.GONE
    }

    override fun showShortcuts(shortcutViewModels: List<ShortcutViewModel>) {
        debug { "in showShortcuts" }

        when {
            // The platform `ShortcutManager` exists from API 25 (N_MR1). The SDK level is read
            // through the injected wrapper rather than directly from `Build`.
            buildWrapper.versionSdkInt >= Build.VERSION_CODES.N_MR1 -> {
                shortcutViewModels.map {
                    // The shortcut id is the target string, so the same target always maps to one
                    // shortcut. For example, "expense" becomes id "expense" with an intent extra
                    // `TARGET` = "expense".
                    ShortcutInfo.Builder(this, it.target)
                        .setIntent(intentForShortcut(it.target))
                        .setShortLabel(it.shortLabel.toString(this.resources))
                        .setLongLabel(it.longLabel.toString(this.resources))
                        .setIcon(Icon.createWithResource(this, it.iconResId))
                        .setExtras(PersistableBundle().apply { putString(INTENT_EXTRA_TARGET, "Hello") })
                        .build()
                }.let {
                    (getSystemService(Context.SHORTCUT_SERVICE) as ShortcutManager).setDynamicShortcuts(it)
                }
            }
            else -> {
                shortcutViewModels.map {
                    ShortcutInfoCompat.Builder(this, it.target)
                        .setIntent(intentForShortcut(it.target))
                        .setShortLabel(it.shortLabel.toString(this.resources))
                        .setLongLabel(it.longLabel.toString(this.resources))
                        .setIcon(IconCompat.createWithResource(this, it.iconResId))
                        .build()
                }.let {
                    // Unlike `setDynamicShortcuts` above, this adds to any existing dynamic
                    // shortcuts rather than replacing them.
                    ShortcutManagerCompat.addDynamicShortcuts(this, it)
                }
            }
        }
        this.debug { " Navigating to overview fragment" }
        // The next screen is chosen only after the shortcuts have been published.
        gotoNextScreen()
    }

    private fun intentForShortcut(shortcut: String): Intent {
        return Intent(this, LoginActivity::class.java).apply {
            action = Intent.ACTION_VIEW
            // `NEW_TASK` with `CLEAR_TASK` discards the existing task and starts a fresh
            // `LoginActivity`. `onCreate` therefore runs again, and the app goes through
            // initialisation and login before the target is used.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
            putExtra(INTENT_EXTRA_TARGET, shortcut)
        }
    }

    private fun gotoNextScreen() {
        // Given target "mileage", this goes to `navigateToShortcut`; a null target falls through
        // to the overview flow. `navigateToShortcut` returns `Unit`, so the elvis branch runs only
        // when the target is null.
        val target: String? = intent.getStringExtra(INTENT_EXTRA_TARGET)
        target?.let {
            navigateToShortcut(it)
        } ?: crossFeatureNav.navigateToOverviewFlow(this)
    }

    override fun removeShortcuts() {
        debug { "in removeShortcuts" }
        // This uses the same version split as `showShortcuts`, so each API level clears shortcuts
        // through the same manager that created them.
        if (buildWrapper.versionSdkInt >= Build.VERSION_CODES.N_MR1) {
            (getSystemService(Context.SHORTCUT_SERVICE) as ShortcutManager).removeAllDynamicShortcuts()
        } else {
            ShortcutManagerCompat.removeAllDynamicShortcuts(this)
        }
    }

    fun navigateToShortcut(shortcut: String) {
        // A string matching none of these four branches triggers no navigation, but the activity
        // still finishes.
        when (shortcut) {
            "timeslip" -> globalNavController.navigate(
                Uri.parse(
                    "fac://android/money_in/timeslip/new_timeslip/0"))
            "expense" -> globalNavController.navigate(
                Uri.parse(
                    "fac://android/money_out/expense/new_expense/expense"))
            "mileage" -> globalNavController.navigate(
                Uri.parse(
                    "fac://android/money_out/expense/new_mileage/mileage"))
            "invoice" -> globalNavController.navigate(
                Uri.parse(
                    "fac://android/money_in/new_invoice/INVOICE/no_contact/0"))
        }
        // The activity finishes after every call, including when the target was not recognised.
        finish()
    }
}
