/*
 * Wraps a SettingsRepository by delegation and adds getSettings, which stores the token returned
 * for the "settings" key in localTokens and then returns the settings.
 */
package com.valvara.internal.libnetwork.data.repoproxy

import com.valvara.internal.libnetwork.data.repos.SettingsRepository
import com.valvara.internal.libnetwork.model.api.data.SettingsResponse
import com.valvara.internal.logger.FreeAgentLogger

class SettingsRepositoryProxy(
    repository: SettingsRepository,
) : BaseClient<SettingsResponse>(repository), SettingsRepository by repository, FreeAgentLogger {
    suspend fun getSettings(forceNetwork: Boolean = false): SettingsResponse {
        val tokenKey = createCacheKey("settings")
        val (settings, repoToken) = getSettingsWithToken(tokenKey, forceNetwork)
        // Skipped if getSettingsWithToken throws, so localTokens keeps its earlier entry for this
        // key.
        localTokens[tokenKey] = repoToken
        return settings
    }
}
