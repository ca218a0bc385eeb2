/*
 * Builds a query map, on each call, with the single key "contact", holding the presenter's current
 * contact URL form-encoded as UTF-8.
 */
package com.valvara.internal.navdrawer.contacts.contact

import com.valvara.internal.fab.FABHost
import com.valvara.internal.libnetwork.model.api.data.SettingsResponse
import java.net.URLEncoder

internal class ContactQueryProvider(
    private val presenter: ContactPresenter,
    private val settings: SettingsResponse
) : () -> Map<String, String> {

    override fun invoke(): Map<String, String> {
        return FABHost.Builder()
            .add("contact", URLEncoder.encode(presenter.contact.url, "UTF-8"))
            .build()
    }

}
