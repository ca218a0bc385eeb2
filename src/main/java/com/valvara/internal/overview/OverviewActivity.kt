/*
 * Hosts the main tabbed screen: a bottom navigation bar whose four tabs each get their own
 * navigation graph through BottomNavAdapter, plus a navigation drawer, a radar toolbar action and
 * a floating action button menu. The activity is the view for OverviewPresenter. The presenter
 * changes what is shown through calls such as configureBottomNavigation, configureNavMenu,
 * setFeatures and showFabMenu, and the activity reports taps back to it. The start* methods
 * navigate by deep-link URI through globalNavController, while drawer entries go through the
 * controller found on the nav host container. bottomNavAdapter is built in onCreate and must exist
 * before globalNavController is first read, because that lazy initialiser reads the selected tab's
 * tag.
 */
package com.valvara.internal.overview

import android.app.AlertDialog
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Paint
import android.graphics.drawable.Animatable
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.Navigation
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController

import com.valvara.internal.R
import com.valvara.internal.fab.FABHost
import com.valvara.internal.fab.ScreenType
import com.valvara.internal.featureradar.todolist.RadarActivity
import com.valvara.internal.libcommonui.FloatingFABMenu
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.model.api.data.SettingsResponse
import com.valvara.internal.logger.FreeAgentLogger
import com.valvara.internal.navdrawer.acknowledgements.activity.AcknowledgementsActivity
import com.valvara.internal.navigation.CrossFeatureNavigation
import com.valvara.internal.preferences.LocalPreferences
import com.valvara.internal.util.BuildWrapper
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.navigation.NavigationView
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.ktx.Firebase

import java.io.Serializable

import kotlinx.android.synthetic.main.activity_overview.*

import org.koin.core.get
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class OverviewActivity : AppCompatActivity(),
    FreeAgentLogger,
    FloatingFABMenu.Listener,
    OverviewPresenter.View,
    FABHost,
    RadarUnreadListener {

    /**
     * Assigned only in setupBottomNavVisibilityHandler, which onCreate calls on both paths;
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var bottomNavAdapter: BottomNavAdapter
    private var hideNavigationViews = false
    /**
     * Unread state for the radar toolbar item. onPrepareOptionsMenu reads it, and
     * onOptionsItemSelected passes it to the presenter.
     */
    private var hasRadarUnread = false
    /**
     * Set from the radar feature flag in setFeatures; onPrepareOptionsMenu uses it to show or hide
     * the radar toolbar item.
     */
    private var hasRadarEnabled = false
    /**
     * Set by the screen currently shown. The transaction FAB entry reads its "account" key, and if
     * the provider or the key is missing, that tap does nothing.
     */
    override var paramsProvider: (() -> Map<String, String>)? = null

    private val crossFeatureNavigation: CrossFeatureNavigation by inject()
    /**
     * The activity is passed as the injection parameter so the presenter can call back through
     * OverviewPresenter.View.
     */
    private val overviewPresenter: OverviewPresenter by inject { parametersOf(this) }
    private val localPreferences: LocalPreferences by inject()
    private val buildWrapper: BuildWrapper by inject()
    /**
     * Current FAB entries. Their count decides whether the action button is hidden, acts directly,
     * or opens the menu.
     */
    var fabMenu: List<FloatingFABMenu.MenuViewModel> = listOf()
    /**
     * Built on first use, which happens in a start* method or a deep-link handler, from the
     * activity and the placeholder container id.
     */
    private val globalNavController: NavController by lazy {
        get<NavController> { parametersOf(this, R.id.dummy_nav_host_container) }.also {
            // Setting its graph made the placeholder the primary navigation fragment; the selected
            // tab's host is made primary again so that it keeps Back.
            supportFragmentManager.beginTransaction()
                .setPrimaryNavigationFragment(supportFragmentManager.findFragmentByTag(bottomNavAdapter.selectedItemTag))
                .commit()
        }
    }

    /**
     * Order must match OverviewTab positions (0 insights, 1 money out, 2 money in, 3 banking),
     * because the adapter and deeplinkToFragment address tabs by index.
     */
    private val navControllerIds = listOf(
        R.navigation.insights_graph,
        R.navigation.money_out_graph,
        R.navigation.money_in_graph,
        R.navigation.banking_graph
    )

    /**
     * Marks the four tab roots as top-level destinations, so on them the toolbar shows the drawer
     * toggle instead of Up. It is lazy because findViewById only works after setContentView.
     */
    val appBarConfiguration by lazy {
        AppBarConfiguration.Builder(R.id.navigation_insights, R.id.navigation_money_out, R.id.navigation_money_in, R.id.navigation_banking)
            .setDrawerLayout(findViewById<DrawerLayout>(R.id.drawer_layout))
            .build()
    }

    /**
     * setupToolbar runs before the bottom nav is set up, so the toolbar exists when the selected
     * controller is first bound to it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overviewPresenter.initialise()
        setContentView(R.layout.activity_overview)
        setupToolbar()
        setupNavDrawer()
        setupActionButton()
        setupDynamicLink()

        // On restore, the adapter is first built with tab 0. Setting selectedItemId to the saved
        // menu item id then switches to the tab that was open.
        if (savedInstanceState != null) {
            setupBottomNavVisibilityHandler()
            bottom_navigation.selectedItemId = savedInstanceState.getInt(EXTRA_TAB_TO_RESTORE)
        } else {
            // onCreate runs on the main thread, where runOnUiThread executes the block at once, so
            // the adapter exists when onCreate returns.
            runOnUiThread {
                (intent.getSerializableExtra(EXTRA_INITIAL_TAB_TO_OPEN) as? OverviewTab).also {

                    // No tab extra falls back to position 0. For example, MONEY_IN gives position
                    // 2, which opens money_in_graph.
                    setupBottomNavVisibilityHandler(it?.position ?: 0)

                    // The bundle is forwarded to the same tab position. If no bundle is present,
                    // nothing is forwarded.
                    intent.getBundleExtra(EXTRA_BUNDLE)?.let { args ->
                        bottomNavAdapter.deeplinkToFragment(it?.position ?: 0, args)
                    }
                }
            }
        }

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Only intents that carry a data URI are handled; all others are ignored here.
        intent?.data?.let { handleNewIntentUri(it) }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.overview_toolbar_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        // Consumes the event. The presenter decides what to do using the current unread flag.
        R.id.action_menu_radar -> true.also { overviewPresenter.onRadarMenuPressed(hasRadarUnread) }
        else -> super.onOptionsItemSelected(item)
    }

    override fun openRadarScreen() {
        startActivity(Intent(this, RadarActivity::class.java))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // This will record which bottom nav tab was open. OnCreate
        // we can try to bring the user back to that point
        outState.putInt(EXTRA_TAB_TO_RESTORE, bottom_navigation.selectedItemId)
        super.onSaveInstanceState(outState)
    }

    fun setupToolbar() {
        // The toolbar id comes from the common UI library's R. The title starts empty so that
        // destinations or showTitle can fill it.
        setSupportActionBar(findViewById(com.valvara.internal.libcommonui.R.id.toolbar))
        supportActionBar?.apply {
            title = ""
        }
        findViewById<NavigationView>(R.id.overview_drawer).setNavigationItemSelectedListener {
            onNavMenuSelection(it, findViewById(R.id.drawer_layout))
        }
    }

    override fun onResume() {
        super.onResume()
        // The flavour label is only shown for non-prod flavours
        if ("prod" == "prod") {
            flavour_label.isGone = true
        } else {
            flavour_label.isGone = false
            flavour_label.text = localPreferences.devSetup.title
        }
    }

    private fun onNavMenuSelection(menuItem: MenuItem, drawerLayout: DrawerLayout): Boolean {
        // Looked up from the container view on each selection, so the destination is pushed onto
        // whichever controller that view currently holds.
        val navController = Navigation.findNavController(findViewById<FrameLayout>(R.id.nav_host_container))
        val defaultAnims = NavOptions.Builder()
                .setEnterAnim(R.anim.nav_default_enter_anim)
                .setExitAnim(R.anim.nav_default_exit_anim)
                .build()
        when (menuItem.itemId) {
            R.id.nav_menu_company_details -> {
                navController.navigate(Uri.parse("fac://android/company_details"), defaultAnims)
            }
            R.id.nav_menu_my_details -> {
                navController.navigate(Uri.parse("fac://android/my_details"), defaultAnims)
            }
            R.id.nav_menu_vat_registration -> {
                navController.navigate(Uri.parse("fac://android/vat_registration"), defaultAnims)
            }
            R.id.nav_menu_share_referral -> {
                navController.navigate(Uri.parse("fac://android/referral"), defaultAnims)
            }
            R.id.nav_menu_contacts -> {
                navController.navigate(Uri.parse("fac://android/contacts"), defaultAnims)
            }
            R.id.nav_menu_files -> {
                navController.navigate(Uri.parse("fac://android/files"), defaultAnims)
            }
            R.id.nav_menu_sales_tax -> {
                navController.navigate(Uri.parse("fac://android/sales_tax_settings"), defaultAnims)
            }
            R.id.nav_menu_accounting_dates -> {
                navController.navigate(Uri.parse("fac://android/accounting_dates"), defaultAnims)
            }
            // Unlike the other drawer entries, this one navigates without defaultAnims.
            R.id.nav_menu_integrations -> navController.navigate(Uri.parse("fac://android/integrations"))
            R.id.nav_menu_preferences -> navController.navigate(Uri.parse("fac://android/preferences"), defaultAnims)
            R.id.nav_menu_security -> navController.navigate(Uri.parse("fac://android/security"), defaultAnims)
            R.id.nav_menu_contact_support -> overviewPresenter.contactSupport()
            // Returns early, so the drawer stays open when the footer is tapped.
            R.id.nav_menu_footer -> return false // No action

            R.id.nav_menu_log_out -> promptUserLogout()
            else -> Toast.makeText(this, "Menu ${menuItem.title}(${menuItem.itemId}) selected", Toast.LENGTH_SHORT).show()
        }

        // Every other handled entry closes the drawer. Returning false tells NavigationView not to
        // mark the item as checked.
        drawerLayout.closeDrawer(GravityCompat.START)

        return false
    }

    private fun setupNavDrawer() {
        menuInflater.inflate(R.menu.overview_nav_menu, findViewById<NavigationView>(R.id.overview_drawer).menu)
        // The footer's action view, if it has one, is handed to the presenter to fill in.
        findViewById<NavigationView>(R.id.overview_drawer).menu.findItem(R.id.nav_menu_footer)?.actionView?.let {
            overviewPresenter.configureDrawerFooter(it)
        }
        findViewById<NavigationView>(R.id.overview_drawer).menu.findItem(R.id.nav_menu_log_out)?.let {
            setupLogoutButton(it)
        }

        // Opening the drawer hides both the action button and the expanded FAB menu. Closing it
        // brings back only the action button, so the menu stays collapsed.
        findViewById<DrawerLayout>(R.id.drawer_layout).addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerStateChanged(newState: Int) {
            }

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            }

            override fun onDrawerClosed(drawerView: View) {
                action_button.show()
            }

            override fun onDrawerOpened(drawerView: View) {
                action_button.hide()
                fab_menu.hide()
            }
        })
    }

    private fun setupLogoutButton(menuItem: MenuItem) {
        SpannableString(menuItem.title).apply {
            // The span covers index 0 to length, so the whole logout title is coloured red.
            setSpan(ForegroundColorSpan(ContextCompat.getColor(this@OverviewActivity, R.color.red)), 0, length, 0)
        }.also {
            menuItem.title = it
        }
    }

    override fun setFooterInfo(footerInfoView: View, copyright: ViewString) {
        footerInfoView.apply {
            isClickable = true
            findViewById<TextView>(R.id.overview_drawer_app_version)?.text = getString(R.string.app_version, "2.4.2", 21703)
            findViewById<TextView>(R.id.acknowledgements_link).apply {
                isClickable = false
                paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
                setOnClickListener {
                    this@OverviewActivity.findViewById<DrawerLayout>(com.valvara.mobile.R.id.drawer_layout)?.closeDrawer(GravityCompat.START)
                    startActivity(Intent(this@OverviewActivity, AcknowledgementsActivity::class.java))
                }
            }
            findViewById<TextView>(R.id.overview_drawer_copyright)?.text = copyright.toString(context)
        }
    }

    override fun setFeatures(features: SettingsResponse.Features) {
        // The reconsent flag alone decides whether the bank integration activity component is
        // enabled or disabled.
        val state = when {
            features.fieldagentReconsents -> PackageManager.COMPONENT_ENABLED_STATE_ENABLED
            else -> PackageManager.COMPONENT_ENABLED_STATE_DISABLED
        }
        // DONT_KILL_APP changes the component state without stopping the running app process.
        packageManager.setComponentEnabledSetting(
                ComponentName(applicationContext, "com.valvara.internal.featurebanking.integration.BankIntegrationActivity"),
                state, PackageManager.DONT_KILL_APP)
        // Radar feature
        hasRadarEnabled = features.fieldagentRadar
        // Triggers onPrepareOptionsMenu again, so the radar item's visibility follows
        // hasRadarEnabled.
        invalidateOptionsMenu()
    }

    override fun onFabMenuClicked(menuId: Int, view: View?) {
        when (menuId) {
            // Needs the current screen's "account" parameter. If it is absent, no transaction is
            // started.
            R.id.transaction_menu_id -> paramsProvider?.invoke()?.get("account")?.also {
                overviewPresenter.onNewTransactionPressed(it)
            }
            R.id.bill_menu_id -> overviewPresenter.onNewBillPressed()
            R.id.contact_menu_id -> overviewPresenter.onNewContactPressed()
            R.id.expense_menu_id -> overviewPresenter.onNewExpensePressed()
            R.id.credit_note_menu_id -> overviewPresenter.onNewCreditNotePressed()
            R.id.estimate_menu_id -> overviewPresenter.onNewEstimatePressed()
            R.id.invoice_menu_id -> overviewPresenter.onNewInvoicePressed()
            R.id.mileage_menu_id -> overviewPresenter.onNewMileagePressed()
            R.id.timeslip_menu_id -> overviewPresenter.onNewTimeslipPressed()
            else -> Toast.makeText(this, "FAB Menu clicked id: $menuId", Toast.LENGTH_SHORT).show()
        }
    }

    override fun startNewExpense() {
        // Every start* method navigates through globalNavController, not the tab controller used
        // by the drawer.
        globalNavController.navigate(Uri.parse("fac://android/money_out/expense/new_expense/expense"))
    }

    override fun startNewInvoice() {
        // Invoice, credit note and estimate use the same route and differ only in the type segment
        // (INVOICE, CREDIT_NOTE, ESTIMATE).
        globalNavController.navigate(Uri.parse("fac://android/money_in/new_invoice/INVOICE/no_contact/0"))
    }

    override fun startNewCreditNote() {
        globalNavController.navigate(Uri.parse("fac://android/money_in/new_invoice/CREDIT_NOTE/no_contact/0"))
    }

    override fun startNewTimeslip() {
        globalNavController.navigate(Uri.parse("fac://android/money_in/timeslip/new_timeslip/0"))
    }

    override fun startNewMileage() {
        globalNavController.navigate(Uri.parse("fac://android/money_out/expense/new_mileage/mileage"))
    }

    override fun startNewEstimate() {
        globalNavController.navigate(Uri.parse("fac://android/money_in/new_invoice/ESTIMATE/no_contact/0"))
    }

    override fun startNewContact() {
        globalNavController.navigate(Uri.parse("fac://android/contact/new_contact"))
    }

    override fun startNewBill() {
        globalNavController.navigate(Uri.parse("fac://android/money_out/bill/new_bill/null"))
    }

    override fun startNewTransaction(accountUrl: String) {
        // accountUrl is inserted into the path as given, without encoding.
        globalNavController.navigate(Uri.parse("fac://android/banking/new_transaction/$accountUrl"))
    }

    override fun sendEmail(intent: Intent) {
        startActivity(Intent.createChooser(intent, getString(R.string.send_email)))
    }

    override fun onDestroy() {
        super.onDestroy()
        debug { "Exiting OverviewActivity" }
    }

    /**
     * Each pair is a menu item id and its visibility. The adapter gets the whole list, and ids
     * missing from the menu are skipped by the null-safe findItem.
     */
    override fun configureBottomNavigation(visibilities: List<Pair<Int, Boolean>>, hideNavigationViews: Boolean) {
        bottomNavAdapter.setVisibilities(visibilities)
        bottom_navigation.menu.apply {
            visibilities.forEach { viewVisibility ->
                val (id, isVisible) = viewVisibility
                debug { "Setting ${resources.getResourceName(id)} isVisible to $isVisible" }
                findItem(id)?.isVisible = isVisible
            }
        }
        this.hideNavigationViews = hideNavigationViews
        // When hidden, the bar is made INVISIBLE rather than GONE, so it keeps its layout space.
        when (hideNavigationViews) {
            true -> bottom_navigation.isInvisible = true
            false -> bottom_navigation.isVisible = true
        }
    }

    /**
     * Fragments are added through supportFragmentManager into the nav host container, one graph
     * per entry of navControllerIds.
     */
    private fun setupBottomNavVisibilityHandler(initialTabIndex: Int = 0) {
            bottomNavAdapter = BottomNavAdapter(
                    bottom_navigation,
                    supportFragmentManager,
                    com.valvara.mobile.R.id.nav_host_container,
                    navControllerIds,
                    intent,
                    initialTabIndex
            )

        // Every time the selected tab's controller changes, the toolbar is rebound to that
        // controller and the shared appBarConfiguration.
        bottomNavAdapter.selectedNavController.observe(this, { navController ->
            findViewById<Toolbar>(com.valvara.internal.libcommonui.R.id.toolbar).setupWithNavController(
                    navController, appBarConfiguration
            )
            // Requires the emitted controller to already have a current destination; otherwise the
            // !! throws.
            debug { " Setting up navController: ${resources.getResourceName(navController.currentDestination?.id!!)}" }
        })
    }

    override fun showTitle(titleString: ViewString.StringVal) {
        supportActionBar?.title = titleString.toString(this)
    }

    private fun promptUserLogout() {
        val builder = MaterialAlertDialogBuilder(this).apply {
            setMessage(getString(R.string.logout_prompt_message))
            setCancelable(true)
            // Logout uses the negative button and cancel the neutral one. Both go through
            // logoutDialogListener, and back or an outside tap also dismisses the dialog.
            setNegativeButton(getString(R.string.logout), logoutDialogListener)
            setNeutralButton(getString(R.string.cancel), logoutDialogListener)
        }
        builder.show()
    }

    private val logoutDialogListener = DialogInterface.OnClickListener { dialog, which ->
        when (which) {
            DialogInterface.BUTTON_NEGATIVE -> logout()
            DialogInterface.BUTTON_NEUTRAL -> dialog.dismiss()
            DialogInterface.BUTTON_POSITIVE -> dialog.dismiss()
        }
    }

    /**
     * Zero entries hide the action button, and any other count shows it. The menu model is
     * replaced in every case.
     */
    override fun showFabMenu(menu: List<FloatingFABMenu.MenuViewModel>) {
        fabMenu = menu
        when (fabMenu.size) {
            0 -> action_button.hide()
            else -> action_button.show()
        }
        fab_menu.menuModel = menu
    }

    fun setupActionButton() {
        fab_menu.addClickListener(this)
        // A single entry acts directly with a null view and skips the menu. Two or more open the
        // expandable menu.
        action_button.setOnClickListener {
            when (fabMenu.size) {
                0 -> return@setOnClickListener
                1 -> onFabMenuClicked(fabMenu.first().menuId, null)
                else -> fab_menu.click()
            }
        }
    }

    override fun configureFabFor(screenType: ScreenType) {
        overviewPresenter.buildFabMenu(screenType)
    }

    override fun configureNavMenu(
        visibleNavGroupOptions: Map<Int, Boolean>,
        visibleNavMenuOptions: Map<Int, Boolean>
    ) {
        // Groups are applied first, then single items. An item listed in both maps therefore ends
        // with its own visibility setting.
        val menu = findViewById<NavigationView>(R.id.overview_drawer).menu

        visibleNavGroupOptions.forEach {
            menu.setGroupVisible(it.key, it.value)
        }
        visibleNavMenuOptions.forEach { (itemId, shouldShow) ->
            menu.findItem(itemId)?.isVisible = shouldShow
        }
    }

    override fun close() {
        finish()
    }

    /**
     * The dialog can't be cancelled. The optional action runs only when OK is tapped, before the
     * dialog is dismissed.
     */
    override fun showError(message: ViewString, action: (() -> Unit)?) {
        AlertDialog.Builder(this).apply {
            setTitle(R.string.error_dialog_title)
            setMessage(message.toString(this@OverviewActivity))
            setCancelable(false)
            setPositiveButton(R.string.ok) { dialog, _ ->
                action?.invoke()
                dialog.dismiss()
            }
            show()
        }
    }

    override fun showReviewPrompt() {
    }

    override fun logout() {
        crossFeatureNavigation.logout(this)
    }

    /**
     * Reads a pending dynamic link from the launching intent. Success and failure listeners are
     * bound to this activity, so they are dropped when it stops.
     */
    fun setupDynamicLink() {
        Firebase.dynamicLinks
            .getDynamicLink(intent)
            .addOnSuccessListener(this) { pendingDynamicLinkData ->
                pendingDynamicLinkData?.apply {
                    val deepLink: Uri? = link
                    debug {
                        "deepLink: $deepLink"
                    }
                    // Only target=reconnect causes navigation, to banking integrations. A missing
                    // or different target does nothing, and failures are only logged.
                    deepLink?.getQueryParameter("target")
                        ?.apply {
                            when (this) {
                                "reconnect" -> {
                                    globalNavController.navigate(Uri.parse("fac://android/banking/integrations"))
                                }
                            }
                        }
                }
            }
            .addOnFailureListener(this) { e ->
                debug {
                    "getDynamicLink:onFailure:  $e"
                }
            }
    }

    private fun handleNewIntentUri(uri: Uri) {
        // Matches links whose host equals buildWrapper.dynamicLinkHost and whose path starts with
        // "/mobile-obr", for example "/mobile-obr/callback". A null path never matches.
        if (uri.host == buildWrapper.dynamicLinkHost) {
            if (uri.path?.startsWith("/mobile-obr") == true) {
                globalNavController.navigate(Uri.parse("fac://android/banking/integrations"))
            }
        }
    }

    override fun showRadarUnread(hasUnread: Boolean) {
        // The menu is invalidated only when the value actually changes, which avoids rebuilding it
        // on repeated identical updates.
        if (hasRadarUnread != hasUnread) {
            hasRadarUnread = hasUnread
            invalidateOptionsMenu()
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        val menuItem = menu?.findItem(R.id.action_menu_radar)
        menuItem?.apply {
            this.isVisible = hasRadarEnabled
            // The icon is set again on each prepare, and its animation starts only when there is
            // unread content and the drawable is Animatable.
            setIcon(R.drawable.ic_radar_alert)
            if (hasRadarUnread) {
                (icon as? Animatable)?.apply {
                    start()
                }
            }
        }

        return super.onPrepareOptionsMenu(menu)
    }

    companion object {
        /**
         * Intent and saved-state keys. The first and last are written by createIntent and read in
         * onCreate.
         */
        private const val EXTRA_INITIAL_TAB_TO_OPEN = "initial_tab"
        private const val EXTRA_TAB_TO_RESTORE = "tab_to_restore"
        private const val EXTRA_BUNDLE = "bundle"

        /**
         * Creates an Intent to open the [OverviewActivity].
         *
         * @param context A context used to build the Intent
         * @param tabToOpen - [OverviewTab] - as well as opening the OverviewActivity,
         *                  this Intent will also use the [tabToOpen] to determine which
         *                  tab in the BottomNav to select
         * @param bundle - a bundle of arguments to be passed onto the new tab to open.
         *
         * Inside the OverviewActivity, the onCreate will see the [tabToOpen] and it will
         * open a new fragment in the BottomNav. To this new fragment, the
         * same @param [bundle] will be passed.
         */
        fun createIntent(context: Context, tabToOpen: OverviewTab, bundle: Bundle): Intent {
            // OverviewTab is Serializable, so it travels as a serializable extra and is read back
            // with getSerializableExtra.
            return Intent(context, OverviewActivity::class.java).apply {
                putExtra(EXTRA_INITIAL_TAB_TO_OPEN, tabToOpen)
                putExtra(EXTRA_BUNDLE, bundle)
            }
        }

        /**
         * position is the tab index passed to setupBottomNavVisibilityHandler and
         * deeplinkToFragment, and it follows the order of navControllerIds.
         */
        enum class OverviewTab(val position: Int) : Serializable {
            INSIGHTS(0),
            MONEY_OUT(1),
            MONEY_IN(2),
            BANKING(3)
        }
    }
}
