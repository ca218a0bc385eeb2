/*
 * Request body holding one optional timer value, sent under the JSON key "starting_value".
 */
package com.valvara.internal.libnetwork.model.api.network.request

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

data class TimerNetworkRequest (

        @SerializedName("starting_value") val startingValue: BigDecimal? = null

)
