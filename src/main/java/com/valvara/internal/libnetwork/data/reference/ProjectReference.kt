/*
 * Resolves a project by passing its URL to the injected ProjectRepository, which is used directly
 * here rather than through a repository proxy as in the category and contact references. The class
 * is a Koin component, so inject() resolves the repository lazily, on its first access from
 * getReferenceValue.
 */
package com.valvara.internal.libnetwork.data.reference

import android.os.Parcel
import android.os.Parcelable
import com.valvara.internal.libnetwork.data.repos.ProjectRepository
import com.valvara.internal.libnetwork.model.api.common.Project
import com.valvara.internal.libnetwork.model.api.network.response.ProjectNetworkResponse
import org.koin.core.KoinComponent
import org.koin.core.inject

class ProjectReference(url: String) :
    Reference<ProjectNetworkResponse, Project>(url), KoinComponent {

    val projectRepository: ProjectRepository by inject()

    constructor(parcel: Parcel) : this(
        url = parcel.readString()!!
    )

    override suspend fun getReferenceValue(clazz: Class<ProjectNetworkResponse>): Project? {
        return projectRepository.getProject(url)
    }

    companion object CREATOR : Parcelable.Creator<ProjectReference> {

        override fun createFromParcel(parcel: Parcel): ProjectReference {
            return ProjectReference(parcel)
        }

        override fun newArray(size: Int): Array<ProjectReference?> {
            return arrayOfNulls(size)
        }
    }

}
