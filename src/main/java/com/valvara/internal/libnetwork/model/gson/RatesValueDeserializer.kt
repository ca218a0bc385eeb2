/*
 * Builds a RatesValue from a settings object in which basic_rate_limit holds an optional limit and
 * every other key maps to an object holding basic_rate and additional_rate.
 */
package com.valvara.internal.libnetwork.model.gson

import com.valvara.internal.libnetwork.model.api.network.response.SettingsNetworkResponseItem
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import java.math.BigDecimal

class RatesValueDeserializer : JsonDeserializer<SettingsNetworkResponseItem.RatesValue> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): SettingsNetworkResponseItem.RatesValue {
        // A null element gives an empty rate list and no limit.
        val json = json.takeIf { it != null }?.asJsonObject ?: return SettingsNetworkResponseItem.RatesValue(emptyList(), null)
        val mapped = json.entrySet()
            .filter { (key, _) -> key != "basic_rate_limit" }
            .map {
                // For {"car":{"basic_rate":0.45,"additional_rate":0.25},"basic_rate_limit":10000}
                // this gives one rate named car with 0.45 and 0.25, plus a limit of 10000.
                SettingsNetworkResponseItem.VehicleRate(
                    it.key,
                    it.value.asJsonObject["basic_rate"].asBigDecimal,
                    it.value.asJsonObject["additional_rate"].asBigDecimal
                )
            }
        // An absent limit key leaves the limit null.
        val mappedLimit = json.entrySet().find { it.key == "basic_rate_limit" }?.value?.asBigDecimal

        return SettingsNetworkResponseItem.RatesValue(mapped, mappedLimit)
    }
}
