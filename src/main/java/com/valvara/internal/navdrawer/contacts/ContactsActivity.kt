/*
 * Shows a searchable, filterable list of contacts with pull-to-refresh, and opens a contact screen
 * to view or create one. A presenter from Koin does the work: onCreate wires the views, and the
 * listeners pass user input to the presenter (search text, filter choice, refresh, list taps
 * through the adapter listener). The presenter calls back through the View methods (showData,
 * showEmpty, showProgress, showFabMenu, showError) to update the screen. The search bar, list and
 * empty message start hidden, and only showData or showEmpty show them again. The fabMenu field
 * holds the last menu from the presenter so the action button's click handler can decide what to
 * do.
 */
package com.valvara.internal.navdrawer.contacts

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.valvara.internal.extension.hideKeyboard
import com.valvara.internal.extension.scrollToTop
import com.valvara.internal.fab.FABHost
import com.valvara.internal.fab.ScreenType
import com.valvara.internal.form.ErrorTextView
import com.valvara.internal.libcommonui.FloatingFABMenu
import com.valvara.internal.libcommonui.OverviewListDividerItemDecoration
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.data.repos.ContactsRepositoryImpl.ContactRequestType.ACTIVE_CLIENTS
import com.valvara.internal.libnetwork.data.repos.ContactsRepositoryImpl.ContactRequestType.ACTIVE_PROJECTS
import com.valvara.internal.libnetwork.data.repos.ContactsRepositoryImpl.ContactRequestType.ACTIVE_SUPPLIERS
import com.valvara.internal.libnetwork.data.repos.ContactsRepositoryImpl.ContactRequestType.ALL
import com.valvara.internal.libnetwork.data.repos.ContactsRepositoryImpl.ContactRequestType.ALL_ACTIVE_CONTACTS
import com.valvara.internal.libnetwork.data.repos.ContactsRepositoryImpl.ContactRequestType.COMPLETED_PROJECTS
import com.valvara.internal.libnetwork.data.repos.ContactsRepositoryImpl.ContactRequestType.HIDDEN_CONTACTS
import com.valvara.internal.libnetwork.data.repos.ContactsRepositoryImpl.ContactRequestType.OPEN_CLIENTS
import com.valvara.internal.libnetwork.data.repos.ContactsRepositoryImpl.ContactRequestType.OPEN_SUPPLIERS
import com.valvara.internal.logger.FreeAgentLogger
import com.valvara.internal.navdrawer.R
import com.valvara.internal.navdrawer.contacts.contact.ContactActivity
import com.valvara.internal.view.ProgressGears
import com.valvara.internal.view.SearchBar
import com.valvara.internal.view.StatusDropdownView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.floatingactionbutton.FloatingActionButton

import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class ContactsActivity : AppCompatActivity(), FreeAgentLogger, ContactsPresenter.View, FABHost, FloatingFABMenu.Listener {
    private val adapter = ContactsAdapter()
    override var paramsProvider: (() -> Map<String, String>)? = null
    private var requestType = ALL
    private var fabMenu = listOf<FloatingFABMenu.MenuViewModel>()
    /**
     * The presenter is created lazily on first access, in setupRecycler during onCreate. It
     * receives this activity as its view, the lifecycle, and requestType, which is still ALL at
     * that point.
     */
    private val presenter: ContactsPresenter by inject { parametersOf(this, lifecycle, requestType) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contacts)
        // Stops the keyboard from resizing the layout while this screen is open; onDestroy sets
        // the window back to resize mode.
        window.setSoftInputMode(SOFT_INPUT_ADJUST_NOTHING)
        setupToolbar()
        setupRecycler()
        setupSwipeRefresh()
        setupSearchBar()
        setupActionButton()
        // These three views stay hidden until the presenter calls showData or showEmpty, so the
        // user does not see an empty list before the first load.
        findViewById<SearchBar>(R.id.contacts_search_bar).apply { visibility = View.GONE }
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).apply { visibility = View.GONE }
        findViewById<ErrorTextView>(R.id.contacts_empty_list_message).apply { visibility = View.GONE }
    }

    /**
     * Keeps the menu so the action button's click handler can read it, then shows the button only
     * when there is at least one entry.
     */
    override fun showFabMenu(menu: List<FloatingFABMenu.MenuViewModel>) {
        this.fabMenu = menu
        if (menu.isNotEmpty()) {
            findViewById<FloatingActionButton>(R.id.action_button).show()
        } else {
            findViewById<FloatingActionButton>(R.id.action_button).hide()
        }
        findViewById<FloatingFABMenu>(R.id.fab_menu).menuModel = menu
    }

    fun setupActionButton() {
        findViewById<FloatingFABMenu>(R.id.fab_menu).addClickListener(this)
        findViewById<FloatingActionButton>(R.id.action_button).setOnClickListener {
            // With no entries the click does nothing. With exactly one entry it runs that entry
            // directly, without opening the menu; for example, a single contact_menu_id entry
            // opens the new contact screen. With two or more entries it opens the floating menu.
            when (fabMenu.size) {
                0 -> return@setOnClickListener
                1 -> onFabMenuClicked(fabMenu.first().menuId, null)
                else -> findViewById<FloatingFABMenu>(R.id.fab_menu).click()
            }
        }
        // Asks the presenter to build the menu for the contacts screen. This runs inside onCreate,
        // after setupRecycler has already created the presenter.
        configureFabFor(ScreenType.CONTACTS)
    }

    override fun configureFabFor(screenType: ScreenType) {
        presenter.buildFabMenu(screenType)
    }

    /**
     * Only contact_menu_id is handled; any other id is ignored, and the view argument is not used.
     */
    override fun onFabMenuClicked(menuId: Int, view: View?) {
        when (menuId) {
            R.id.contact_menu_id -> navigateToContact(NEW_CONTACT_URL)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Puts back the resize mode that onCreate replaced.
        window.setSoftInputMode(SOFT_INPUT_ADJUST_RESIZE)
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById(com.valvara.internal.libcommonui.R.id.toolbar))
        supportActionBar?.apply {
            // Sets the activity's own title, which the support action bar then displays.
            this@ContactsActivity.title = "Contacts"
            setDisplayHomeAsUpEnabled(true)
        }
    }

    // Handles the toolbar's up button
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Makes the toolbar's up arrow behave the same as the back button.
        if (android.R.id.home == item.itemId) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Shows the list and search bar, hides the empty message and stops any refresh spinner started
     * by a pull.
     */
    override fun showData(data: List<ContactsViewItem>, scrollToTop: Boolean) {
        findViewById<SearchBar>(R.id.contacts_search_bar).apply { visibility = View.VISIBLE }
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).apply { visibility = View.VISIBLE }
        findViewById<ErrorTextView>(R.id.contacts_empty_list_message).apply { visibility = View.GONE }
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).apply { isRefreshing = false }
        adapter.submitList(data) {
            // This runs in the submitList callback, after the new list is applied, so the scroll
            // moves to the top of the new data rather than the old.
            if (scrollToTop) {
                findViewById<RecyclerView>(R.id.contacts_recycler).scrollToTop()
            }
        }
    }

    override fun showEmpty(message: ViewString, action: ViewString?, hideSearch: Boolean) {
        // The search bar stays as it was unless hideSearch is set, so the user can still clear a
        // search that matched nothing.
        if (hideSearch) {
            findViewById<SearchBar>(R.id.contacts_search_bar).apply { visibility = View.GONE }
        }
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).apply { isRefreshing = false }
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).apply { visibility = View.GONE }
        findViewById<ErrorTextView>(R.id.contacts_empty_list_message).apply { visibility = View.VISIBLE }
        // The action in the empty message always opens the new contact screen, whatever text the
        // presenter gives it.
        findViewById<ErrorTextView>(R.id.contacts_empty_list_message).show(message, action) {
            navigateToContact(NEW_CONTACT_URL)
        }
    }

    override fun showProgress() {
        findViewById<ProgressGears>(R.id.contacts_progress).apply { visibility = View.VISIBLE }
    }

    override fun hideProgress() {
        findViewById<ProgressGears>(R.id.contacts_progress).apply { visibility = View.GONE }
    }

    private fun setupSearchBar() {
        findViewById<SearchBar>(R.id.contacts_search_bar).setListener(object : SearchBar.Listener {
            // Each text change goes straight to the presenter, which handles the search.
            override fun onTextChanged(text: String) {
                presenter.onSearch(text)
            }

            // Returns whether the menu id matched one of the known filters.
            override fun onFilterSelected(menuResId: Int): Boolean {
                return onFilterItemSelected(menuResId)
            }

            override fun clearFilter() {
                // Clearing the filter also hides the keyboard, then asks the presenter for the
                // full contact list again.
                findViewById<SearchBar>(R.id.contacts_search_bar).hideKeyboard()
                presenter.fetchAllContacts()
            }
        })
        findViewById<SearchBar>(R.id.contacts_search_bar).setFilterMenu(R.menu.contacts_menu)
    }

    override fun navigateToContact(url: String, analyticsContext: String?) {
        // Starts the contact screen for a result, so onActivityResult can show the banner when a
        // contact is created.
        startActivityForResult(ContactActivity.createIntent(this, url, analyticsContext), CONTACT_REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // The banner appears only when both the request code and the created result code
            // match; cancelled or other results are ignored.
            requestCode == CONTACT_REQUEST_CODE && resultCode == CONTACT_CREATED_RESULT_CODE -> {
                showContactCreatedBanner()
            }
        }
    }

    override fun close() {
        finish()
    }

    override fun showError(message: ViewString, action: (() -> Unit)?) {
        // The dialog cannot be cancelled, so the user must press OK. The optional action runs
        // before the dialog is dismissed.
        MaterialAlertDialogBuilder(this)
            .setTitle(com.valvara.internal.libcommonui.R.string.error_dialog_title)
            .setMessage(message.toString(this))
            .setCancelable(false)
            .setPositiveButton(com.valvara.internal.libcommonui.R.string.ok) { di, _ ->
                action?.invoke()
                di.dismiss()
            }
            .show()
    }

    override fun showReviewPrompt() {
    }

    /**
     * Shows a banner confirming that the contact has been added.
     */
    private fun showContactCreatedBanner() {
        findViewById<StatusDropdownView>(R.id.status_view).show(StatusDropdownView.Duration.LONG)
    }

    private fun onFilterItemSelected(itemId: Int): Boolean {
        // Each filter id maps to one request type and always forces a refresh; for example,
        // contacts_hidden fetches HIDDEN_CONTACTS.
        when (itemId) {
            R.id.contacts_all -> presenter.fetch(ALL, forceRefresh = true)
            R.id.contacts_active_clients -> presenter.fetch(ACTIVE_CLIENTS, forceRefresh = true)
            R.id.contacts_active_suppliers -> presenter.fetch(ACTIVE_SUPPLIERS, forceRefresh = true)
            R.id.contacts_open_clients -> presenter.fetch(OPEN_CLIENTS, forceRefresh = true)
            R.id.contacts_open_suppliers -> presenter.fetch(OPEN_SUPPLIERS, forceRefresh = true)
            R.id.contacts_active_projects -> presenter.fetch(ACTIVE_PROJECTS, forceRefresh = true)
            R.id.contacts_completed_projects -> presenter.fetch(COMPLETED_PROJECTS, forceRefresh = true)
            R.id.contacts_all_active -> presenter.fetch(ALL_ACTIVE_CONTACTS, forceRefresh = true)
            R.id.contacts_hidden -> presenter.fetch(HIDDEN_CONTACTS, forceRefresh = true)
            else -> return false
        }
        return true
    }

    private fun setupSwipeRefresh() {
        // Sets where the refresh spinner stops, using the swipe_end_offset dimension.
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).setProgressViewEndTarget(
            true,
            resources.getDimensionPixelOffset(R.dimen.swipe_end_offset)
        )
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).setColorSchemeResources(R.color.blue)
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).setOnRefreshListener {
            // Turns the spinner on right away; showData or showEmpty turn it off again.
            findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = true
            presenter.refresh()
        }
    }

    private fun setupRecycler() {
        // The presenter listens to the adapter, so taps on list items go to it. This line is also
        // the first access to the presenter, which creates it.
        adapter.listener = presenter
        findViewById<RecyclerView>(R.id.contacts_recycler).layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.contacts_recycler).adapter = adapter
        // Adds dividers between rows, using the divider height, the FAB clearance padding and the
        // divider color from resources.
        findViewById<RecyclerView>(R.id.contacts_recycler).addItemDecoration(
            OverviewListDividerItemDecoration(
                resources.getDimensionPixelSize(R.dimen.list_item_divider_height),
                resources.getDimensionPixelSize(R.dimen.fab_clearance_padding),
                0,
                ContextCompat.getColor(this, R.color.list_divider)
            )
        )
    }

    companion object {
        /**
         * This request code is public and matches the code used in navigateToContact.
         */
        const val CONTACT_REQUEST_CODE = 1
        /**
         * The value contact creation returns as its result code; onActivityResult compares against
         * it together with the request code.
         */
        private const val CONTACT_CREATED_RESULT_CODE = 1
        /**
         * Passed as the url argument to open the contact screen in create mode rather than for an
         * existing contact.
         */
        private const val NEW_CONTACT_URL = "new_contact"
    }
}
