/*
 * Builds a send-mail intent for support requests whose body is a device and account footer.
 * createSupportEmailIntent fetches settings from the injected repository, then createFooter
 * combines the company, the user and the build details, while getModelName and capitalise shape
 * the device name.
 */
package com.valvara.internal.support

import android.content.Intent
import com.valvara.internal.libnetwork.data.repoproxy.SettingsRepositoryProxy
import com.valvara.internal.libnetwork.model.api.data.SettingsResponse
import com.valvara.internal.libnetwork.model.api.data.User
import com.valvara.internal.util.BuildWrapper
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.util.Locale

class SupportEmailBuilder : KoinComponent {

    private val settingsRepository: SettingsRepositoryProxy by inject()
    private val build: BuildWrapper by inject()

    suspend fun createSupportEmailIntent(): Intent {
        val settingsResponse = settingsRepository.getSettings()
        val textFooter = createFooter(settingsResponse.currentCompany, settingsResponse.currentUser)
        return Intent(Intent.ACTION_SEND).apply {
            type = "message/rfc822"
            putExtra(Intent.EXTRA_EMAIL, arrayOf("support@valvara.com"))
            putExtra(Intent.EXTRA_SUBJECT, "Mobile App Support Request")
            putExtra(Intent.EXTRA_TEXT, textFooter)
        }
    }

    fun createFooter(company: SettingsResponse.Company, user: User) : String {
        val model: String = "Model: ${getModelName()}\n"
        val os: String = "OS: Android ${build.versionRelease} (${build.versionSdkInt})\n"
        val subdomain: String = "Company Subdomain: ${company.subdomain}\n"
        val userId: String = "User ID: ${user.userId()}\n"
        val version: String = "App Version: ${build.versionName} (${build.versionCode})\n"

        // Two leading newlines leave room above the footer for the user's own message.
        return "\n\n$model$os$subdomain$userId$version"
    }

    fun getModelName(): String {
        val manufacturer: String = build.manufacturer
        val model: String = build.model
        // Avoids repeating the maker when the model already starts with it, compared
        // case-insensitively: maker "acme" and model "acme X1" give "Acme X1", and maker "acme"
        // and model "X1" also give "Acme X1".
        return if (model.toLowerCase(Locale.UK).startsWith(manufacturer.toLowerCase(Locale.UK))) {
            capitalise(model)
        } else {
            "${capitalise(manufacturer)} $model"
        }
    }

    /**
     * Only the first character is upper-cased, using a fixed locale so the result does not depend
     * on the device language; empty input returns an empty string.
     */
    fun capitalise(string: String): String {
        return if (string.isEmpty()) {
            ""
        } else {
            "${string.substring(0..0).toUpperCase(Locale.UK)}${string.substring(1)}"
        }
    }
}
