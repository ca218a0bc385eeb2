/*
 * Turns a page of project items into a PagedListResponse of Project, using paging values the
 * caller supplies. Nested items need only the company, while flat items also need their contact
 * fetched through the repository proxy, which is why the conversion suspends.
 */
package com.valvara.internal.libnetwork.model.api.network.response

import com.valvara.internal.libnetwork.data.repoproxy.ContactRepositoryProxy
import com.valvara.internal.libnetwork.model.api.common.FlatProjectNetworkItem
import com.valvara.internal.libnetwork.model.api.common.NestedProjectNetworkItem
import com.valvara.internal.libnetwork.model.api.common.Project
import com.valvara.internal.libnetwork.model.api.common.ProjectNetworkItem
import com.valvara.internal.libnetwork.model.api.data.SettingsResponse
import com.valvara.internal.util.PagedListResponse

data class ProjectsNetworkResponse(
    val projects: List<ProjectNetworkItem>
) {

    suspend fun toDataResponse(nextIndex: Int, hasMoreItems: Boolean, contactRepository: ContactRepositoryProxy, company: SettingsResponse.Company) = PagedListResponse(
        hasMoreItems,
        nextIndex,
        projects.map {
            // Contacts are fetched one at a time in list order, and a null contact id is passed as
            // an empty string. Any other item type maps to null and is dropped by filterNotNull,
            // so the page can hold fewer projects than it received.
            when (it) {
                is NestedProjectNetworkItem -> Project(
                    it,
                    company
                )
                is FlatProjectNetworkItem -> Project(
                    it,
                    contactRepository.getContact(it.contact ?: "") ,
                    company
                )
                else -> null
            }

        }.filterNotNull()
    )

}
