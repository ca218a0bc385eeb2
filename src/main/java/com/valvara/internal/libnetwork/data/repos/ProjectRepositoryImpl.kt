/*
 * Fetches, creates and starts projects through ProjectsNetworkService. Each public call switches
 * to coroutineContextProvider.main and runs its service call inside the base class's doRequest.
 * convertToDataResponse turns responses into Project, attaching the current company from the
 * settings repository.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.Cache
import com.valvara.internal.libnetwork.data.base.Repository
import com.valvara.internal.libnetwork.data.repoproxy.SettingsRepositoryProxy
import com.valvara.internal.libnetwork.model.api.common.Project
import com.valvara.internal.libnetwork.model.api.network.request.ProjectNetworkRequest
import com.valvara.internal.libnetwork.model.api.network.response.ProjectNetworkResponse
import com.valvara.internal.libnetwork.network.services.ProjectsNetworkService

import org.koin.core.inject

import retrofit2.Response

import kotlinx.coroutines.withContext

internal class ProjectRepositoryImpl(cache: Cache<Project>)
	: Repository<ProjectNetworkResponse, Project>(cache), ProjectRepository {

	/**
	 * Koin's inject() is lazy, so settings are resolved on first use in convertToDataResponse.
	 */
	private val settingsRepository: SettingsRepositoryProxy by inject()

	/**
	 * forceNetwork goes straight to doRequest, and the string "true" is passed unchanged as the
	 * service's second argument.
	 */
	override suspend fun getProject(projectUrl: String, forceNetwork: Boolean) =
		withContext(coroutineContextProvider.main) {
			doRequest(forceNetwork) {
				getOrCreateService(ProjectsNetworkService::class.java)
					.getProject(projectUrl, "true")
			}
		}

	override suspend fun createProject(projectRequest: ProjectNetworkRequest) =
		withContext(coroutineContextProvider.main) {
			// Always passes true, unlike getProject.
			doRequest(true) {
				getOrCreateService(ProjectsNetworkService::class.java)
					.createProject(projectRequest)
			}
		}

	override suspend fun newProject(contactUrl: String) =
		withContext(coroutineContextProvider.main) {
			doRequest(true) {
				getOrCreateService(ProjectsNetworkService::class.java)
					.newProject(contactUrl, "true")
			}
		}

	override suspend fun convertToDataResponse(
		networkResponse: Response<ProjectNetworkResponse>,
		nextIndex: Int,
		hasMoreAvailable: Boolean
	): Project? {
		// Settings are read on every conversion, so a change of current company applies to the
		// next response.
		val currentCompany = settingsRepository.getSettings().currentCompany
		// A null body gives null.
		return networkResponse.body()?.toDataResponse(currentCompany)
	}

}
