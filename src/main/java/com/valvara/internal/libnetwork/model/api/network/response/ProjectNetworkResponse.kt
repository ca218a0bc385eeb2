/*
 * Wraps one nested project item from the network and builds a Project from it with the company
 * settings passed to toDataResponse.
 */
package com.valvara.internal.libnetwork.model.api.network.response

import com.valvara.internal.libnetwork.model.api.common.NestedProjectNetworkItem
import com.valvara.internal.libnetwork.model.api.common.Project
import com.valvara.internal.libnetwork.model.api.data.SettingsResponse

data class ProjectNetworkResponse(
    val project: NestedProjectNetworkItem
) {

    fun toDataResponse(company: SettingsResponse.Company) = Project(project,company)
}
