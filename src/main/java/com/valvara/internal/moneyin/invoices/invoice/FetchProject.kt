/*
 * Suspending function object that resolves a project reference into project data, which may be
 * null.
 */
package com.valvara.internal.moneyin.invoices.invoice

import com.valvara.internal.libnetwork.model.api.common.Project
import com.valvara.internal.libnetwork.data.reference.ProjectReference
import com.valvara.internal.libnetwork.model.api.network.response.ProjectNetworkResponse

/**
 * Fetch the project data.
 */
class FetchProject(private val reference: ProjectReference) : suspend () -> Project? {

    /**
     * Hands the reference the project response class and returns its result as a nullable Project.
     */
    override suspend operator fun invoke(): Project? =
            reference.getReferenceValue(ProjectNetworkResponse::class.java)
}
