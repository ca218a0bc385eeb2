/*
 * Drives a paged, searchable project picker. Each page comes from the backend either as a search
 * or as the plain list, depending on the search helper, and is then turned into selector rows.
 * Only active projects are shown, with a header whenever the contact name changes between
 * consecutive projects. Entering search text forces a refetch, and every display of new data
 * re-marks the preselected project. A result from the project screen loads the returned project
 * and hands it to the view as the selection.
 */
package com.valvara.internal.form.linkproject

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import com.valvara.internal.form.selector.SelectorDialogPresenter
import com.valvara.internal.form.selector.SelectorDialogView
import com.valvara.internal.libcommonui.PagedListPresenter
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.data.repoproxy.ProjectsRepositoryProxy
import com.valvara.internal.libnetwork.data.repos.ProjectRepository
import com.valvara.internal.libnetwork.model.api.common.Project
import com.valvara.internal.libnetwork.model.api.common.ProjectStatus
import com.valvara.internal.model.common.SelectorItem
import com.valvara.internal.search.SearchHelper
import com.valvara.internal.util.PagedListResponse
import org.koin.core.inject

/**
项目选择器对话框使用的展示器，用于在后端执行项目搜索
 */
internal class SearchProjectsSelectorPresenter(
    view: SelectorDialogView<Project>,
    private val selectedItem: Project? = null
) : PagedListPresenter<SelectorDialogView<Project>, Project, SelectorItem<Project>>(view), SelectorDialogPresenter {
    private val projectsRepository by inject<ProjectsRepositoryProxy>()
    private val searchHelper by inject<SearchHelper>()
    private val projectRepository by inject<ProjectRepository>()

    override val shouldShowSearchBar = true

    override suspend fun fetchNetworkData(forceNetwork: Boolean, startIndex: Int): PagedListResponse<Project> {
        // Falls back to the unfiltered list when the query length is not valid for search;
        // forceNetwork only reaches that path.
        return if (searchHelper.isValidLengthForSearch()) {
            projectsRepository.searchProjects(searchHelper.searchQuery, startIndex)
        } else {
            projectsRepository.getProjects(startIndex, forceNetwork)
        }
    }

    override fun onRefresh() {
        refresh()
    }

    override fun createViewItems(data: List<Project>): List<SelectorItem<Project>> {
        // This state lives only for one call, so header grouping covers just the list passed in;
        // contacts A, A, B yield Header A, A1, A2, Header B, B1.
        var currentContactName = ""
        return data
            .filter { it.status == ProjectStatus.ACTIVE }
            .flatMap { project ->
                val contactName = project.contact.displayName
                ArrayList<SelectorItem<Project>>().apply {
                    if (contactName != currentContactName) {
                        add(SelectorItem.Header(ViewString.create(contactName)))
                        currentContactName = contactName
                    }
                    add(SelectorItem.Item(project))
                }
            }
    }

    override fun createContinuation(nextIndex: Int): SelectorItem.Continuation<Project> {
        return SelectorItem.Continuation(nextIndex)
    }

    override fun afterNewDataShown() {
        selectedItem?.let {
            // Runs after each new data display, so the preselection is reapplied after every page
            // or search result.
            view.setCurrentSelection(currentItem = it)
        }
    }

    override fun getMoreItems(nextIndex: Int) {
        super<PagedListPresenter>.getMoreItems(nextIndex)
    }

    /**
    用户输入新的搜索词后执行搜索。
     */
    override fun onSearch(searchText: String?, resources: Resources) {
        // The helper decides whether the callback runs; when it does, the data is fetched with
        // force set to true.
        searchHelper.onSearchTextEntered(searchText) { fetchData(true) }
    }

    /**
     * A project created from the Add action comes back from the project screen and is picked.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val projectUrl = data?.getStringExtra("project_url")
        // Anything other than request 102 with RESULT_OK and a project_url extra is ignored.
        if (requestCode == 102 && resultCode == Activity.RESULT_OK && projectUrl != null) {
            coroutineLaunch {
                try {
                    view.itemSelected(projectRepository.getProject(projectUrl))
                } catch (t: Throwable) {
                    debug { "exception: $t" }
                }
            }
        }
    }

}
