/*
 * Maps a Project to its url, giving null when the project is null.
 */
package com.valvara.internal.moneyin.create

import com.valvara.internal.libnetwork.model.api.common.Project

private object ProjectUrlSelector2 : (Project?) -> String? {
    override fun invoke(project: Project?): String? {
        return project?.url
    }
}
