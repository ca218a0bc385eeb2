/*
 * Extracts a project's URL and returns null when the project itself is null.
 */
package com.valvara.internal.moneyin.estimates.estimate

import com.valvara.internal.libnetwork.model.api.common.Project

private object ProjectToUrl : (Project?) -> String? {

	override fun invoke(project: Project?): String? {
		return project?.url
	}
}
