package com.valvara.internal.libnetwork.model.gson

import com.valvara.internal.analytics.CrashlyticsProxy
import com.valvara.internal.libnetwork.model.api.common.SubscriptionStatus
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.lang.reflect.Type

class SubscriptionStatusDeserializer : JsonDeserializer<SubscriptionStatus>, KoinComponent {

    private val crashlytics: CrashlyticsProxy by inject()

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): SubscriptionStatus {

        // Splits on the first '-' only and trims both parts, so "X - active" gives channel "X"
        // and status "active". A value without '-' gives channel "" and the whole text as
        // status. A null element gives UNKNOWN.
        return json?.asString?.split('-', limit = 2)
            ?.map { it.trim() }
            ?.let { split ->
                SubscriptionStatus(
                    channel = if (split.size == 2) split.first() else "",
                    status = GenericEnumDeserializer.fromJsonVal(
                        jsonVal = split.lastOrNull() ?: "",
                        className = SubscriptionStatus.Status::class.java.name,
                        crashlytics = crashlytics
                    )
                )
            } ?: SubscriptionStatus("", SubscriptionStatus.Status.UNKNOWN)
    }
}
