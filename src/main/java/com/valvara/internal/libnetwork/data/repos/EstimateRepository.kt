/*
 * Contract for reading, creating, updating, deleting and emailing estimates, and for changing an
 * estimate's status. Most calls return the resulting Estimate, but emailEstimate and
 * deleteEstimate return nothing.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.IRepository
import com.valvara.internal.libnetwork.model.api.data.Estimate
import com.valvara.internal.libnetwork.model.api.network.request.EmailNetworkRequest
import com.valvara.internal.libnetwork.model.api.network.request.EstimateNetworkRequest

interface EstimateRepository  : IRepository<Estimate> {

    /**
     * getEstimate, updateEstimate and deleteEstimate take a url, while the status and conversion
     * calls take an id.
     */
    suspend fun getEstimate(url: String): Estimate

    suspend fun updateEstimate(url: String, estimate: EstimateNetworkRequest): Estimate

    /**
     * Takes the estimate's id plus a request body and returns an Estimate rather than an invoice
     * type.
     */
    suspend fun convertToIinvoice(estimateId: String, estimate: EstimateNetworkRequest): Estimate

    suspend fun emailEstimate(id: String, email: EmailNetworkRequest)

    suspend fun markAsDraft(id: String, estimate: EstimateNetworkRequest): Estimate

    suspend fun markAsSent(id: String, estimate: EstimateNetworkRequest): Estimate

    suspend fun markAsApproved(id: String, estimate: EstimateNetworkRequest): Estimate

    suspend fun markAsRejected(id: String, estimate: EstimateNetworkRequest): Estimate

    suspend fun createEstimate(estimate: EstimateNetworkRequest): Estimate

    suspend fun deleteEstimate(url: String)
}
