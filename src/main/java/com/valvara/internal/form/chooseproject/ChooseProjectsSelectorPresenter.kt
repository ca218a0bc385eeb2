/*
 * Shows a paged, selectable list of active projects in a selector dialog, loaded either from a
 * search query or from a project listing that can be scoped to a contact. The paged-list base
 * class asks fetchNetworkData for each page and createViewItems for its rows, then calls
 * afterNewDataShown to re-mark the current selection. When a contact is set and the current user
 * may create projects, the floating button starts new-project creation. The result returns through
 * onActivityResult, is fetched by URL and is reported to the view as the selected item, updating
 * the shared selectedItem.
 */
package com.valvara.internal.form.chooseproject

import android.app.Activity
import android.content.Intent
import android.content.res.Resources

import com.valvara.internal.form.selector.SelectorDialogPresenter
import com.valvara.internal.form.selector.SelectorDialogView
import com.valvara.internal.libcommonui.PagedListPresenter
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.data.repoproxy.ProjectsRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.SettingsRepositoryProxy
import com.valvara.internal.libnetwork.data.repos.ProjectRepository
import com.valvara.internal.libnetwork.model.api.common.Project
import com.valvara.internal.libnetwork.model.api.common.ProjectStatus
import com.valvara.internal.model.common.SelectorItem
import com.valvara.internal.search.SearchHelper
import com.valvara.internal.util.PagedListResponse

import org.koin.core.inject

class ChooseProjectsSelectorPresenter(
    view: SelectorDialogView<Project>,
    private var selectedItem: Project? = null,
    var contact: String? = null,
    var searchEnabled: Boolean = false,
    private val analyticsContext: String?
) : PagedListPresenter<SelectorDialogView<Project>, Project, SelectorItem<Project>>(view), SelectorDialogPresenter {

    /**
     * Read on every access, so changing searchEnabled later changes whether the search bar is
     * shown.
     */
    override val shouldShowSearchBar: Boolean
        get() = searchEnabled

    private val projectsRepository: ProjectsRepositoryProxy by inject()
    internal val projectRepository: ProjectRepository by inject()
    internal val settingsRepository: SettingsRepositoryProxy by inject()

    private val searchHelper: SearchHelper by inject()


    override fun configureFAB() {
        coroutineLaunch {
            view.fab?.let {
                // Only users above permission level 2 may create a project for a known contact
                val newItem = contact?.let { settingsRepository.getSettings().currentUser.permissionLevel > 2 } ?: false
                if (newItem) {
                    it.setOnClickListener { createNewItem() }
                    it.visibility = android.view.View.VISIBLE
                } else {
                    it.setOnClickListener(null)
                    it.visibility = android.view.View.GONE
                }
            }
        }
    }

    override fun fetchData() {
        fetchData(forceNetwork = true)
    }

    override fun onRefresh() {
        refresh()
    }

    override suspend fun fetchNetworkData(forceNetwork: Boolean, startIndex: Int): PagedListResponse<Project> {
        // Search takes precedence: once the query has a valid length, the contact scope and
        // forceNetwork are ignored.
        return if (searchHelper.isValidLengthForSearch()) {
            val data = projectsRepository.searchProjects(searchHelper.searchQuery, startIndex)
            return data
        } else {
            projectsRepository.getProjects(startIndex, forceNetwork, contact)
        }
    }

    override fun createViewItems(data: List<Project>): List<SelectorItem<Project>> {
        // Contact headers are added only when no contact is set.
        return buildSelectorList(data, contact == null)
    }

    override fun createContinuation(nextIndex: Int): SelectorItem.Continuation<Project> {
        return SelectorItem.Continuation(nextIndex)
    }

    override fun afterNewDataShown() {
        // Reapplied after every page so the highlighted selection survives refreshes and appended
        // pages.
        selectedItem?.let { view.setCurrentSelection(it) }
    }

    override fun getMoreItems(nextIndex: Int) {
        super<PagedListPresenter>.getMoreItems(nextIndex)
    }

    override fun onSearch(searchText: String?, resources: Resources) {
        // The helper decides whether to run the callback; each accepted text forces a network
        // reload.
        searchHelper.onSearchTextEntered(searchText) {
            fetchData(forceNetwork = true)
        }
    }

    override fun createNewItem() {
        contact?.run { view.navigateToNewProject(this, analyticsContext) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Only this request code is handled here; a non-OK result or a missing "project_url"
            // extra selects nothing.
            102 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val projectUrl = data?.getStringExtra("project_url")
                    sendSelectedItem(projectUrl)

                }
            }
            else -> super<SelectorDialogPresenter>.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun sendSelectedItem(projectUrl: String?) {
        projectUrl?.let {
            coroutineLaunch {
                try {
                    // If the fetch throws, the error is only logged and selectedItem and the view
                    // stay unchanged.
                    selectedItem = projectRepository.getProject(it)
                    view.itemSelected(selectedItem)
                } catch (t: Throwable) {
                    debug { "exception: $t" }
                }
            }
        }
    }


    private fun buildSelectorList(data: List<Project>, showHeaders: Boolean): List<SelectorItem<Project>> {
        val list = mutableListOf<SelectorItem<Project>>()
        // Starts empty, so the first project gets a header unless its contact display name is
        // itself empty.
        var lastKey = ""
        // Inactive projects are dropped before grouping, so they never add a header.
        data.filter { it.status == ProjectStatus.ACTIVE }.forEach { project ->
            list.apply {
                val key = project.contact.displayName
                // A header is added whenever the display name changes, so grouping depends on
                // input order: names A, A, B, A give headers A, B, A.
                if (key != lastKey) {
                    if (showHeaders) {
                        add(
                            SelectorItem.Header(
                                ViewString.create(key)
                            )
                        )
                    }
                    lastKey = key
                }
                add(SelectorItem.Item(project))
            }
        }
        return list
    }
}
