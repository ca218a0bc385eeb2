/*
 * Contract for sending an email request for an item id, with nothing returned.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.IRepository
import com.valvara.internal.libnetwork.model.api.network.request.EmailNetworkRequest

interface EmailRepository : IRepository<Unit> {

    suspend fun sendEmail(id: String, email: EmailNetworkRequest)
}
