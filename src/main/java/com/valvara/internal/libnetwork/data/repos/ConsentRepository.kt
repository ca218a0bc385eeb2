/*
 * Declares the consent operations on top of IRepository for Consent: fetching a consent URL from a
 * request and creating a consent from a callback request.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.IRepository
import com.valvara.internal.libnetwork.model.api.data.Consent
import com.valvara.internal.libnetwork.model.api.network.request.ConsentCallbackNetworkRequest
import com.valvara.internal.libnetwork.model.api.network.request.ConsentNetworkRequest

internal interface ConsentRepository : IRepository<Consent> {
    suspend fun getConsentUrl(request: ConsentNetworkRequest): Consent
    suspend fun createConsent(consent: ConsentCallbackNetworkRequest): Consent
}
