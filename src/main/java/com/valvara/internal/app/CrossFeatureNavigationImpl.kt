/*
 * Implements the cross-module navigation contract by building intents for screens in other feature
 * modules and starting them. Koin supplies the session, cache and security collaborators lazily,
 * and only logout uses them. The Activity and Fragment overloads build the same intents and use
 * the same request codes. The Fragment versions start nothing when the fragment has no context.
 */
package com.valvara.internal.app

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.ActivityOptionsCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.valvara.internal.R
import com.valvara.internal.enums.BankTransactionsType
import com.valvara.internal.featurebanking.integrations.BankIntegrationsActivity
import com.valvara.internal.libnetwork.data.cache.CacheCleaner
import com.valvara.internal.libnetwork.data.repos.SessionRepository
import com.valvara.internal.libsecurity.FreeAgentSecurity
import com.valvara.internal.loginflow.LoginActivity
import com.valvara.internal.moneyin.estimates.estimate.EstimateActivity
import com.valvara.internal.moneyin.invoices.invoice.InvoiceActivity
import com.valvara.internal.moneyin.project.ProjectActivity
import com.valvara.internal.moneyin.task.NewTaskActivity
import com.valvara.internal.moneyin.timeslips.timeslip.TimeslipActivity
import com.valvara.internal.navdrawer.capture.CaptureActivity
import com.valvara.internal.navdrawer.contacts.contact.ContactActivity
import com.valvara.internal.navigation.CrossFeatureNavigation
import com.valvara.internal.overview.OverviewActivity
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Navigation methods that have dependencies in other modules.
 */
class CrossFeatureNavigationImpl : CrossFeatureNavigation, KoinComponent {

    /**
     * Koin resolves these on first access through the lazy inject delegate, so nothing is looked
     * up until logout runs.
     */
    private val sessionRepository: SessionRepository by inject()
    private val securityManager: FreeAgentSecurity by inject()
    private val cacheCleaner: CacheCleaner by inject()

    override fun navigateToOverviewFlow(context: Context) {
        // A fade-in and fade-out transition, converted to the options bundle that startActivity
        // takes.
        val options = ActivityOptionsCompat.makeCustomAnimation(
            context,
            R.anim.fade_in,
            R.anim.fade_out
        ).toBundle()
        val intent = Intent(context, OverviewActivity::class.java).apply {
            // Clearing the task and starting a new one leaves the overview as the only activity,
            // so Back leaves the app instead of returning to earlier screens.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent, options)
    }

    override fun navigateToLoginFlow(context: Context) {
        context.startActivity(Intent(context, LoginActivity::class.java))
    }

    override fun logout(context: Context) {
        // The session, cached data and stored credentials are all cleared before the login screen
        // opens, so it starts with no signed-in state.
        sessionRepository.logout()
        cacheCleaner.onLogout()
        securityManager.clearCredentials()

        // Carry the pending target over to the login screen
        val target = (context as? Activity)?.intent?.getStringExtra("TARGET")

        val intent = Intent(context, LoginActivity::class.java).apply {
            // Clearing the task removes every screen of the signed-out session from the back
            // stack.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK

            // The extra is added only when the caller was an Activity whose intent held a TARGET
            // string; otherwise login starts without it.
            if (target != null) {
                putExtra("TARGET", target)
            }
        }
        context.startActivity(intent)
    }

    override fun navigateToNewContact(activity: Activity, analyticsContext: String?) {
        // Started for a result under request code 100, which the Fragment overload also uses.
        activity.startActivityForResult(
            ContactActivity.createIntent(activity, "new_contact", analyticsContext),
            100
        )
    }

    // TODO: duplication from activity above - Refactor with  explicit receiver parameter
    override fun navigateToNewContact(fragment: Fragment, analyticsContext: String?) {
        // A detached fragment has a null context, so the let block is skipped and no screen opens.
        fragment.context?.let { context ->
            fragment.startActivityForResult(
                ContactActivity.createIntent(context, "new_contact", analyticsContext),
                100
            )
        }
    }

    /**
     * Request code 101 returns a result to the caller; navigateToInvoice below opens the same
     * screen without one.
     */
    override fun navigateToInvoiceForResult(activity: Activity, invoiceUrl: String) {
        activity.startActivityForResult(
            InvoiceActivity.createIntent(activity, invoiceUrl),
            101
        )
    }

    override fun navigateToInvoice(activity: Activity, invoiceUrl: String) {
        activity.startActivity(InvoiceActivity.createIntent(activity, invoiceUrl))
    }

    override fun navigateToEstimate(activity: Activity, estimateUrl: String) {
        activity.startActivity(EstimateActivity.createIntent(activity, estimateUrl))
    }

    override fun navigateToBankFeeds(context: Context) {
        // Delegates to intentForBankFeeds, so a direct launch and a caller that only wants the
        // intent get the same BankIntegrationsActivity intent.
        context.startActivity(intentForBankFeeds(context))
    }

    override fun intentForBankFeeds(context: Context): Intent {
        return BankIntegrationsActivity.createIntent(context)
    }

    override fun navigateToNewProject(activity: Activity, contactUrl: String, analyticsContext: String?) {
        // Started for a result under request code 102, which the Fragment overload also uses.
        activity.startActivityForResult(
            ProjectActivity.createIntent(activity, contactUrl, analyticsContext),
            102
        )
    }

    override fun navigateToNewProject(fragment: Fragment, contactUrl: String, analyticsContext: String?) {
        fragment.context?.let { context ->
            fragment.startActivityForResult(
                ProjectActivity.createIntent(context, contactUrl, analyticsContext),
                102
            )
        }
    }

    override fun navigateToBankTransactions(context: Context, bankAccountUrl: String, type: BankTransactionsType) {
        // Opens the overview on its banking tab and passes the account URL and transaction type in
        // a bundle under the keys bankUrl and type.
        context.startActivity(
            OverviewActivity.createIntent(
                context,
                OverviewActivity.Companion.OverviewTab.BANKING,
                bundleOf("bankUrl" to bankAccountUrl, "type" to type)
            )
        )
    }

    override fun navigateToBankFeedIntegration(context: Context) {
        context.startActivity(BankIntegrationsActivity.createIntent(context))
    }

    override fun navigateToTimeslip(activity: Activity, timeslipUrl: String?, analyticsContext: String?) {
        activity.startActivity(TimeslipActivity.createIntent(activity, timeslipUrl))
    }

    override fun navigateToNewTask(activity: Activity, projectUrl: String?, analyticsContext: String?) {
        // Started for a result under request code 103, which the Fragment overload also uses.
        activity.startActivityForResult(
            NewTaskActivity.createIntent(activity, projectUrl),
            103
        )
    }

    override fun navigateToNewTask(fragment: Fragment, projectUrl: String?, analyticsContext: String?) {
        fragment.context?.let { context ->
            fragment.startActivityForResult(
                NewTaskActivity.createIntent(context, projectUrl),
                103
            )
        }
    }

    override fun navigateToDynamicLink(context: Context, url: String) {
        val intent = Intent(context, OverviewActivity::class.java).apply {
            // With CLEAR_TOP and SINGLE_TOP, an overview instance already in the task receives the
            // intent through onNewIntent and the activities above it finish; no second copy is
            // created.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            // The link URL travels as the intent data, parsed into a Uri.
            data = Uri.parse(url)
        }
        context.startActivity(intent)
    }

    override fun navigateToCapture(activity: Activity, requestCode: Int) {
        // The caller's requestCode is used twice: once inside the intent and once as the request
        // code for the result.
        activity.startActivityForResult(CaptureActivity.createIntent(activity, requestCode), requestCode)
    }

    override fun navigateToCapture(fragment: Fragment, requestCode: Int) {
        // Works like the Activity overload, but does nothing when the fragment has no context.
        fragment.context?.let { context ->
            fragment.startActivityForResult(CaptureActivity.createIntent(context, requestCode), requestCode)
        }
    }
}
