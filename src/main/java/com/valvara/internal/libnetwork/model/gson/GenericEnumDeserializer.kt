/*
 * Converts enums implementing GenericEnumSerializable to and from their jsonValue, acting as both
 * Gson serializer and deserializer. Serialization writes the jsonValue as a JSON primitive.
 * Deserialization resolves the target enum class by name and hands off to fromJsonVal, which
 * matches constants by jsonValue and reports misses to the injected crash proxy before falling
 * back.
 */
package com.valvara.internal.libnetwork.model.gson

import android.os.Build
import com.valvara.internal.analytics.CrashlyticsProxy
import com.valvara.internal.enums.GenericEnumSerializable
import com.valvara.internal.logger.FreeAgentLogger
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import org.koin.core.inject
import java.lang.reflect.Type

internal class GenericEnumDeserializer<T : GenericEnumSerializable<*>> :
    JsonDeserializer<T>,
    JsonSerializer<T>,
    FreeAgentLogger {

    val crashlytics: CrashlyticsProxy by inject()

    override fun serialize(
        src: T?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?,
    ): JsonPrimitive? {
        // A jsonValue that is not a string, number, character or boolean gives null instead of a
        // primitive.
        return src?.let { enum ->
            when (val value = enum.jsonValue) {
                is String -> JsonPrimitive(value)
                is Number -> JsonPrimitive(value)
                is Char -> JsonPrimitive(value)
                is Boolean -> JsonPrimitive(value)
                else -> null
            }
        }
    }

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext,
    ): T {
        // Older platforms have no Type.getTypeName, so take the name from toString ("class a.b.C")
        val className = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // For example "class a.b.Status" splits into two parts, and index 1 is the qualified
            // name Class.forName expects.
            typeOfT.toString().split(" ")[1]
        } else {
            typeOfT.typeName
        }
        return fromJsonVal(
            jsonVal = json.asString,
            className = className,
            crashlytics = crashlytics,
        )
    }

    companion object {
        /**
         * The raw string is compared with jsonValue, so a constant whose jsonValue is not a String
         * never matches; only IllegalArgumentException is caught, so other lookup errors
         * propagate.
         */
        fun <T : GenericEnumSerializable<*>> fromJsonVal(
            jsonVal: String,
            className: String,
            crashlytics: CrashlyticsProxy?,
        ): T = try {
            (Class.forName(className) as Class<T>).enumConstants
                .let { it as Array<T> }
                .find { it.jsonValue == jsonVal }
                ?: throw IllegalArgumentException(
                    "Value $jsonVal not found in $className.  Using ${(Class.forName(className) as Class<T>).enumConstants?.last()}",
                )
        } catch (e: IllegalArgumentException) {
            // The miss is logged before falling back, so parsing continues but each unmatched
            // value is still recorded.
            crashlytics?.logException(e)
            // Unknown values fall back to the last enum constant
            (Class.forName(className) as Class<T>).enumConstants?.last() as T
        }
    }
}
