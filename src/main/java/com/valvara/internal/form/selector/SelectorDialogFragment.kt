/*
 * Shows a full-screen dialog listing selectable items for one form field, with search,
 * pull-to-refresh, clear and add actions, and reports the user's choice back. newInstance packs
 * the settings into arguments, which are read lazily or during onCreate and onViewCreated.
 * presenter and adapter are lateinit and are read in onViewCreated; the owning activity is given
 * the chance to attach right before they are first used. Through the SelectorDialogView overrides,
 * the presenter switches between list, empty and progress states and asks for navigation. Item
 * taps arrive through the adapter listener and go to itemSelectionListener, where a null item
 * means the selection was cleared.
 */
package com.valvara.internal.form.selector

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.navigation.NavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.valvara.internal.extension.scrollToTop
import com.valvara.internal.form.ErrorTextView
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libform.R
import com.valvara.internal.logger.FreeAgentLogger
import com.valvara.internal.model.common.SelectorItem
import com.valvara.internal.navigation.CrossFeatureNavigation
import com.valvara.internal.view.ProgressGears
import com.valvara.internal.view.SearchBar
import com.google.android.material.floatingactionbutton.FloatingActionButton
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * Generic over T, the type of value each row carries. Serves as the presenter's view, the
 * adapter's listener and a logger source for the debug call in onOptionsItemSelected.
 */
@Suppress("TooManyFunctions")
class SelectorDialogFragment<T> :
    DialogFragment(),
    SelectorDialogView<T>,
    SelectorAdapter.Listener<T>,
    FreeAgentLogger {

    /**
     * A callback Interface to be implemented by an activity that presents this selector dialog.
     */
    interface SelectorDialogOwner {
        /**
         * Called when the dialog's view has been created so the owner can attach to it.
         */
        fun <T> attachSelectorDialog(dialog: SelectorDialogFragment<T>, formId: Int): Boolean
    }

    /**
     * A callback Interface to be implemented whenever you want to know what the user is trying to do
     * in the selector dialog.
     */
    interface Listener {

        /**
         * Called when a selection is made.
         */
        fun <T> itemSelected(item: T)

        /**
         * Called if the user chooses to dismiss the dialog without making a selection.
         */
        fun cancelled()

        /**
         * Called when the user presses the add button.
         */
        fun addPressed()
    }

    companion object {
        private const val TITLE_KEY = "title"
        private const val SUB_TITLE_KEY = "subtitle"
        private const val MANDATORY_KEY = "mandatory"
        private const val ALLOW_ADD_KEY = "allowAdd"
        private const val FORM_FIELD_ID_KEY = "formId"
        private const val SWIPE_REFRESH_ENABLED = "swipeRefreshEnabled"
        private const val CANCELLABLE_KEY = "cancellable"

        /**
         * Only a non-null subtitle is stored, so a later getString for it returns null and the
         * toolbar subtitle is left unset.
         */
        fun <T> newInstance(
            title: String,
            mandatory: Boolean,
            formId: Int,
            allowAdd: Boolean = false,
            swipeRefreshEnabled: Boolean = false,
            subTitle: String? = null,
            cancellable: Boolean = true
        ): SelectorDialogFragment<T> {
            return SelectorDialogFragment<T>().apply {
                arguments = Bundle().apply {
                    putString(TITLE_KEY, title)
                    subTitle?.let {
                        putString(SUB_TITLE_KEY, it)
                    }
                    putBoolean(MANDATORY_KEY, mandatory)
                    putBoolean(ALLOW_ADD_KEY, allowAdd)
                    putInt(FORM_FIELD_ID_KEY, formId)
                    putBoolean(SWIPE_REFRESH_ENABLED, swipeRefreshEnabled)
                    putBoolean(CANCELLABLE_KEY, cancellable)
                }
            }
        }
    }

    /**
     * If the form this is being presented to a field that is mandatory i.e. cannot be cleared
     */
    val isMandatory by lazy {
        // Falls back to false when there are no arguments, so the clear action is allowed by
        // default.
        arguments?.getBoolean(MANDATORY_KEY, false) ?: false
    }

    /**
     * Defaults to true, so a dialog built without arguments can be dismissed by back or by an
     * outside touch.
     */
    val allowCancel by lazy {
        arguments?.getBoolean(CANCELLABLE_KEY, true) ?: true
    }

    /**
     * If this is a field where a user is allowed to create a new object
     * (contact, task, etc.) depending on the selector list that is being
     * presented.
     */
    val allowAddKey by lazy {
        arguments?.getBoolean(ALLOW_ADD_KEY, false) ?: false
    }

    /**
     * Resolved from Koin with this fragment and a container id as parameters; being lazy, it is
     * only built on the first navigateTo call.
     */
    private val globalNavController: NavController by lazy {
        get<NavController> { parametersOf(this, R.id.dummy_nav_host_container) }
    }

    private val crossFeatureNav: CrossFeatureNavigation by inject()

    /**
     * Must be assigned before onViewCreated reaches presenter.initialise, or the access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: SelectorDialogPresenter

    /**
     * Read by setupRecycler and setupToolbar during onViewCreated, so it must be set before then.
     */
    lateinit var adapter: SelectorAdapter<T>

    var itemSelectionListener: Listener? = null

    /**
     * Stays 0 until onCreate reads the argument, and is then passed to the owner in
     * attachSelectorDialog.
     */
    private var formFieldId: Int = 0

    /**
     * Flag to decide whether SwipeRefresh is enabled.
     */
    private var swipeRefreshEnabled: Boolean = false

    /**
     * The isInitialized check lets callers set a value before the adapter exists; in that case the
     * value is dropped. Unlike setCurrentSelection, this does not update the clear button.
     */
    fun setCurrentSelectedItem(newValue: T) {
        if (this::adapter.isInitialized) {
            adapter.currentItem = newValue
        }
    }

    /**
     * A null item here is how a clear is reported, since both clear actions send null through the
     * adapter listener.
     */
    override fun itemSelected(item: T?) {
        itemSelectionListener?.itemSelected(item)
    }

    /**
     * Paging requests from the adapter go straight to the presenter with the index to load from.
     */
    override fun getMoreItems(nextIndex: Int) {
        presenter.getMoreItems(nextIndex)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run in onCreate, before the dialog is built, for the full-screen style to
        // take effect.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle)
        // The !! throws when arguments are missing; when arguments exist but lack the key, the
        // value is 0.
        formFieldId = arguments?.getInt(FORM_FIELD_ID_KEY, 0)!!

        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(
            R.layout.dialog_selector,
            container
        )
        // Applies only when the fragment is shown as a dialog. isCancelable covers back presses,
        // and setCanceledOnTouchOutside covers taps outside.
        dialog?.let {
            isCancelable = allowCancel
            it.setCanceledOnTouchOutside(allowCancel)
        }

        return view
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Registered with this fragment as the lifecycle owner, so it is only active while the
        // fragment is. The isStateSaved check avoids dismissing after state is saved, which would
        // throw IllegalStateException.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (!parentFragmentManager.isStateSaved) {
                    dismiss()
                }
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        if (arguments != null) {
            inflater.inflate(R.menu.menu_selector_dialog, menu)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        debug { "onOptionsItemSelected" }
        return when (item.itemId) {
            // Clears by sending null through the adapter's listener, the same path the toolbar
            // action view uses.
            R.id.clear -> {
                adapter.listener?.itemSelected(null)
                true
            }
            R.id.add -> {
                itemSelectionListener?.addPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * The order matters: attach the owner, then build views that read the adapter, then initialise
     * the presenter, and only then read its search and FAB settings.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as? SelectorDialogOwner)?.attachSelectorDialog(this, formFieldId)

        arguments?.let {
            swipeRefreshEnabled = it.getBoolean(
                SWIPE_REFRESH_ENABLED,
                false
            )
            // swipeRefreshEnabled is assigned just above, because setupSwipeRefresh reads it.
            setupSwipeRefresh()
            setupRecycler()
            setupFilter()
            val title = it.getString(TITLE_KEY)
            // setupToolbar reads adapter.currentItem to decide whether the clear action is shown.
            setupToolbar(title, it)

            // The title may be null when it was not supplied, and it is formatted into the
            // accessibility text as it stands.
            requireView().findViewById<SearchBar>(R.id.selector_search_bar).searchTitleForAccessibility =
                getString(R.string.acc_search_description, title)
        }

        // Resizing keeps the list and search bar above the soft keyboard instead of under it.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        presenter.initialise()

        // This overrides the hidden state that setupFilter set, using the presenter's setting
        // after initialise.
        requireView().findViewById<SearchBar>(R.id.selector_search_bar).isVisible = presenter.shouldShowSearchBar

        presenter.configureFAB()
    }

    @Suppress("MagicNumber")
    private fun setupToolbar(titleText: String?, bundle: Bundle) {
        // The menu is inflated into the toolbar as well, because the dialog's own toolbar does not
        // show the fragment options menu.
        val toolbar = requireView().findViewById<Toolbar>(R.id.dialog_toolbar)
        toolbar.title = titleText
        toolbar.inflateMenu(R.menu.menu_selector_dialog)

        // Add action to clear selection if item is not mandatory
        toolbar.menu.findItem(R.id.clear)?.let {
            // For example, with mandatory=false and no current item the action is hidden; with
            // mandatory=true it stays hidden whatever the selection.
            it.isVisible = !isMandatory && adapter.currentItem != null
            // ClickListener is actually set on the actionView, so we should use that to set our listener
            it.actionView.setOnClickListener {
                adapter.listener?.itemSelected(null)
            }
        }

        // Add button to create a new item, shown only when adding is allowed
        toolbar.menu.findItem(R.id.add)?.let {
            it.isVisible = allowAddKey
            it.actionView.setOnClickListener {
                itemSelectionListener?.addPressed()
            }
        }

        // Disabling as well as hiding stops a hidden add item from being triggered.
        toolbar.menu.findItem(R.id.add)?.let {
            it.isEnabled = allowAddKey
        }

        val subTitle = bundle.getString(SUB_TITLE_KEY)
        if (subTitle != null) {
            toolbar.subtitle = subTitle
        }

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white)
        toolbar.setNavigationOnClickListener {
            dismiss()
        }
    }

    /**
     * Lets the presenter end the dialog through the view contract.
     */
    override fun close() {
        dismiss()
    }

    // region SwipeRefresh

    /**
     * Sets up swipeRefresh layout
     */
    @Suppress("MagicNumber")
    private fun setupSwipeRefresh() {
        // When disabled, the listener below is still attached but the pull gesture cannot fire it.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isEnabled = swipeRefreshEnabled
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).setProgressViewEndTarget(
            true,
            resources.getDimensionPixelOffset(R.dimen.swipe_end_offset)
        )
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).setColorSchemeResources(R.color.blue)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).setOnRefreshListener {
            // Refreshing is turned off again by showData or showEmpty once the presenter responds.
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = true
            presenter.onRefresh()
        }
    }

    // endregion

    private fun setupRecycler() {
        requireView().findViewById<RecyclerView>(R.id.selector_recycler).apply {
            layoutManager = LinearLayoutManager(this@SelectorDialogFragment.context, RecyclerView.VERTICAL, false)
        }.adapter = adapter
    }

    private fun setupFilter() {
        // Starts hidden; showData, showSearchField or onViewCreated show it, depending on the
        // presenter.
        requireView().findViewById<SearchBar>(R.id.selector_search_bar).isVisible = false

        requireView().findViewById<SearchBar>(R.id.selector_search_bar).setListener(object : SearchBar.Listener {
            override fun onTextChanged(text: String) {
                // Every text change is searched immediately, and clearFilter sends an empty query
                // to reset the list.
                presenter.onSearch(text, resources)
            }

            override fun onFilterSelected(menuResId: Int): Boolean {
                // Returning false reports that filter menu items are not handled.
                return false
            }

            override fun clearFilter() {
                presenter.onSearch("", resources)
            }
        })
    }

    override fun showData(data: List<SelectorItem<T>>, scrollToTop: Boolean) {
        // Data that arrives after the fragment is detached is ignored, so no view lookup is
        // attempted.
        if (isAdded) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isVisible = true
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false
            requireView().findViewById<ErrorTextView>(R.id.selector_empty_list_message).isVisible = false

            if (presenter.shouldShowSearchBar) {
                requireView().findViewById<SearchBar>(R.id.selector_search_bar).isVisible = true
            }

            // The callback runs after the diff is applied, so the scroll happens after the new
            // rows are in place.
            adapter.submitList(data) {
                if (scrollToTop) {
                    // The safe calls skip the scroll if the view is gone or the recycler id is
                    // missing when the diff completes.
                    view?.findViewById<RecyclerView>(R.id.selector_recycler)?.scrollToTop()
                }
            }
        }
    }

    /**
     * Swaps the list for the message view and stops any refresh. The optional action button calls
     * back into the presenter.
     */
    override fun showEmpty(message: ViewString, action: ViewString?, hideSearch: Boolean) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isVisible = false
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false
        if (hideSearch) requireView().findViewById<SearchBar>(R.id.selector_search_bar).isVisible = false
        requireView().findViewById<ErrorTextView>(R.id.selector_empty_list_message).isVisible = true

        requireView().findViewById<ErrorTextView>(R.id.selector_empty_list_message).show(
            message,
            action
        ) {
            presenter.emptyActionButtonPressed()
        }
    }

    override fun showReviewPrompt() {
        // Dialog will never prompt for a review
    }

    override fun showError(message: ViewString, action: (() -> Unit)?) {
        // Dialog will never show an error
    }

    override fun showProgress() {
        requireView().findViewById<ProgressGears>(R.id.progress).visibility = View.VISIBLE
    }

    override fun hideProgress() {
        requireView().findViewById<ProgressGears>(R.id.progress).visibility = View.GONE
    }

    /**
     * Also updates the clear button. For mandatory fields the button keeps the hidden state that
     * setupToolbar set.
     */
    override fun setCurrentSelection(currentItem: T?) {
        adapter.currentItem = currentItem

        // Hide clear button if selection is null
        if (!isMandatory) {
            requireView().findViewById<Toolbar>(R.id.dialog_toolbar).menu.findItem(R.id.clear)?.isVisible =
                currentItem != null
        }
    }

    override fun showSearchField() {
        requireView().findViewById<SearchBar>(R.id.selector_search_bar).isVisible = true
    }

    override fun hideSearchField() {
        requireView().findViewById<SearchBar>(R.id.selector_search_bar).isVisible = false
    }

    /**
     * Looked up on each access, and requireView throws if there is no view.
     */
    override val fab: FloatingActionButton?
        get() = this.requireView().findViewById(R.id.create_item_fab)

    /**
     * The string is parsed into a Uri and handed to the lazily built global controller.
     */
    override fun navigateTo(deeplinkUri: String) {
        globalNavController.navigate(Uri.parse(deeplinkUri))
    }

    /**
     * Passes this fragment so that cross-feature navigation can start its flow from it.
     */
    override fun navigateToNewContact(analyticsContext: String?) {
        crossFeatureNav.navigateToNewContact(this, analyticsContext)
    }

    override fun navigateToNewProject(contactUrl: String, analyticsContext: String?) {
        crossFeatureNav.navigateToNewProject(this, contactUrl, analyticsContext)
    }

    override fun navigateToNewTask(projectUrl: String, analyticsContext: String?) {
        crossFeatureNav.navigateToNewTask(this, projectUrl, analyticsContext)
    }

    /**
     * The presenter sees the result first, before the base class handles it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        presenter.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }
}
