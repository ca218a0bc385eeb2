/*
 * Wraps a single timeslip sent under the "timeslip" key and turns it into a Timeslip by handing
 * off to the shared item mapping along with the given company.
 */
package com.valvara.internal.libnetwork.model.api.network.response

import com.valvara.internal.libnetwork.model.api.data.SettingsResponse
import com.valvara.internal.libnetwork.model.api.data.Timeslip
import com.google.gson.annotations.SerializedName

data class TimeslipNetworkResponse(
    @SerializedName("timeslip") val timeslip: TimeslipsNetworkResponse.TimeslipNetworkItem
) {

    fun toDataResponse(company: SettingsResponse.Company) : Timeslip {
        return timeslip.toDataResponse(company)
    }

}
