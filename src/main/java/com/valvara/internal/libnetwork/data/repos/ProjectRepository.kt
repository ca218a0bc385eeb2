/*
 * Declares project operations that each return a Project: create one from a request, fetch one by
 * URL, and call newProject with a contact URL.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.IRepository
import com.valvara.internal.libnetwork.model.api.common.Project
import com.valvara.internal.libnetwork.model.api.network.request.ProjectNetworkRequest

interface ProjectRepository : IRepository<Project> {
    suspend fun createProject(projectRequest: ProjectNetworkRequest): Project
    /**
     * forceNetwork defaults to false, so a normal fetch is the default.
     */
    suspend fun getProject(projectUrl: String, forceNetwork: Boolean = false): Project
    suspend fun newProject(contactUrl: String): Project
}
