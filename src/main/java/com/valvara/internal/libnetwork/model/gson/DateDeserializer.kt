/*
 * Bridges java.util.Date and JSON strings for Gson. Serialization formats a date with
 * toNetworkRequestFormatString into a string primitive, and deserialization reads the element as a
 * string and parses it with toDate.
 */
package com.valvara.internal.libnetwork.model.gson

import com.valvara.internal.extension.toDate
import com.valvara.internal.extension.toNetworkRequestFormatString
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type
import java.util.Date

internal class DateDeserializer : JsonDeserializer<Date>, JsonSerializer<Date> {
    override fun serialize(src: Date?, typeOfSrc: java.lang.reflect.Type?, context: JsonSerializationContext?): JsonPrimitive? {
        return if (src != null) {
            val networkDateString = src.toNetworkRequestFormatString()
            JsonPrimitive(networkDateString)
        } else {
            null
        }
    }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Date {
        // asString throws for a JSON object element, so the incoming value must be a string or
        // another primitive before toDate parses it.
        val dateString = json.asString
        return dateString.toDate()
    }
}
