package com.valvara.internal.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.valvara.internal.enums.BankTransactionsType

/**
 * Definition of all cross feature navigation entrypoints
 */
interface CrossFeatureNavigation {
  /**
   * Request codes 100 to 103 must stay distinct so a caller handling several results can tell
   * which screen returned. Default arguments on the functions below are set here; overriding
   * implementations inherit them and may not restate them.
   */
  companion object {
    /**
     * Contacts
     */
    const val NEW_CONTACT_REQUEST_CODE = 100
    /**
     * The url keys follow one "<entity>_url" naming pattern.
     */
    const val CONTACT_URL_KEY = "contact_url"

    /**
     * Invoices
     */
    const val INVOICE_REQUEST_CODE = 101

    /**
     * Projects
     */
    const val NEW_PROJECT_REQUEST_CODE = 102
    /**
     * Project url key. A new task can be tied to a project through navigateToNewTask's optional
     * projectUrl.
     */
    const val PROJECT_URL_KEY = "project_url"

    /**
     * Tasks
     */
    const val NEW_TASK_REQUEST_CODE = 103
    /**
     * Task url key, paired with NEW_TASK_REQUEST_CODE above.
     */
    const val TASK_URL_KEY = "task_url"
  }

  /**
   * Navigate to capture
   *
   * @param activity Invoking Activity
   * @param requestCode Application specific request code to match with result
   */
  fun navigateToCapture(activity: Activity, requestCode: Int)

  /**
   * Navigate to capture
   *
   * @param fragment Invoking Fragment
   * @param requestCode Application specific request code to match with result
   */
  fun navigateToCapture(fragment: Fragment, requestCode: Int)

  /**
   * Add a new contact
   *
   * @param activity Host activity launching form
   * @param analyticsContext Optional for how user got to form
   */
  fun navigateToNewContact(activity: Activity, analyticsContext: String? = null)

  /**
   * Add a new contact
   *
   * @param fragment Host fragment launching form
   * @param analyticsContext Optional for how user got to form
   */
  fun navigateToNewContact(fragment: Fragment, analyticsContext: String? = null)

  /**
   * Navigate to an invoice, expecting to get a result
   *
   * @param activity Invoking Activity
   * @param invoiceUrl Invoice url to display
   */
  fun navigateToInvoiceForResult(activity: Activity, invoiceUrl: String)

  /**
   * Navigate to an invoice
   *
   * @param activity Invoking Activity
   * @param invoiceUrl Invoice url to display
   */
  fun navigateToInvoice(activity: Activity, invoiceUrl: String)

  /**
   * Navigate to an estimate
   *
   * @param activity Invoking Activity
   * @param estimateUrl Estimate url to display
   */
  fun navigateToEstimate(activity: Activity, estimateUrl: String)

  /**
   * Add a new project for a given contact
   * @param activity Host activity launching form
   * @param contactUrl Contact url to add a project for
   * @param analyticsContext Optional for how user got to form
   */
  fun navigateToNewProject(
        activity: Activity,
        contactUrl: String,
        analyticsContext: String? = null
      )

  /**
   * Add a new project for a given contact
   * @param fragment Host fragment launching form
   * @param contactUrl Contact url to add a project for
   * @param analyticsContext Optional for how user got to form
   */
  fun navigateToNewProject(
        fragment: Fragment,
        contactUrl: String,
        analyticsContext: String? = null
      )

  /**
   * Add a new task for an optional project
   * @param activity Host activity launching form
   * @param projectUrl Optional project url to add a task for
   * @param analyticsContext Optional for how user got to form
   */
  fun navigateToNewTask(
        activity: Activity,
        projectUrl: String? = null,
        analyticsContext: String? = null
      )

  /**
   * Add a new task for an optional project
   * @param fragment Host fragment launching form
   * @param projectUrl Optional project url to add a task for
   * @param analyticsContext Optional for how user got to form
   */
  fun navigateToNewTask(
        fragment: Fragment,
        projectUrl: String? = null,
        analyticsContext: String? = null
      )

  /**
   * Navigate to timeslip with an optional timeslip url.
   *
   * @param activity Hosting activity
   * @param timeslipUrl Optional timeslip url
   * @param analyticsContext Optional for how user got to form
   */
  fun navigateToTimeslip(
        activity: Activity,
        timeslipUrl: String? = null,
        analyticsContext: String? = null
      )

  /**
   * Navigate to dynamic link
   */
  fun navigateToDynamicLink(context: Context, url: String)

  /**
   * Navigate to login
   */
  fun navigateToLoginFlow(context: Context)

  /**
   * Logout
   */
  fun logout(context: Context)

  /**
   * Navigate to overview screen
   */
  fun navigateToOverviewFlow(context: Context)

  /**
   * Navigate to bank feeds screen
   */
  fun navigateToBankFeeds(context: Context)

  /**
   * Returns an intent to bank feeds
   */
  fun intentForBankFeeds(context: Context): Intent

  /**
   * Navigate to the bank activation screen
   */
  fun navigateToBankFeedIntegration(context: Context)

  /**
   * Navigate to the bank transactions screen
   */
  fun navigateToBankTransactions(
        context: Context,
        bankAccountUrl: String,
        type: BankTransactionsType = BankTransactionsType.ALL
      )
}
