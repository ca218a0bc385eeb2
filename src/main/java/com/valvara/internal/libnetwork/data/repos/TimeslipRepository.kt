package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.IRepository
import com.valvara.internal.libnetwork.model.api.data.Timeslip
import com.valvara.internal.libnetwork.model.api.network.request.TimeslipNetworkRequest

import java.math.BigDecimal

/**
 * Timeslips are addressed two ways. getTimeslip and startTimer take the id, while stopTimer,
 * updateTimeslip and deleteTimeslip take the timeslip URL, so callers need both. A null
 * startingValue starts the timer from the current hour value. stopTimer and deleteTimeslip return
 * nothing, so getTimeslip must be called again to see the resulting state.
 */
interface TimeslipRepository : IRepository<Timeslip> {

    /**
     * Gets details about a specific timeslip from FreeAgent
     *
     * @param timeslipId    The id of the timeslip to get
     * @param forceNetwork    **Optional** Make the call to the network and ignore any cache.
     *
     * @return The timeslip for this id
     */
    suspend fun getTimeslip(timeslipId: String, forceNetwork: Boolean = false): Timeslip

    /**
     * Creates a timeslip in FreeAgent
     *
     * @param timeslip    The timeslip request to create
     *
     */
    suspend fun createTimeslip(
        timeslip: TimeslipNetworkRequest
    ): Timeslip

    /**
     * Starts the timer for a timeslip
     *
     * @param timeslipId    The id of the timeslip to manage the timer for
     * @param startingValue    The hour value to start the timer from if different from current hour value
     *
     */
    suspend fun startTimer(timeslipId: String, startingValue: BigDecimal? = null): Timeslip

    /**
     * Stops the timer for a timeslip
     *
     * @param timeslipUrl    The url of the timeslip to manage the timer for
     *
     */
    suspend fun stopTimer(timeslipUrl: String)

    /**
     * Updates a timeslip in FreeAgent
     *
     * @param timeslipUrl    The url of the timeslip to update
     * @param timeslip    The timeslip request to update
     *
     */
    suspend fun updateTimeslip(
        timeslipUrl: String,
        timeslip: TimeslipNetworkRequest
    ): Timeslip

    /**
     * Deletes a timeslip in FreeAgent
     *
     * @param timeslipUrl    The url of the timeslip to delete
     *
     */
    suspend fun deleteTimeslip(
        timeslipUrl: String
    )
}
