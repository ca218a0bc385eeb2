/*
 * Converts a CISRate to and from one JSON string value with Gson's streaming API. On read, JSON
 * null becomes CISRate.NONE and each other string is matched against the constants' jsonValue. On
 * write, NONE goes back out as an explicit null, even when the writer is set to drop nulls.
 */
package com.valvara.internal.libnetwork.model.gson

import com.valvara.internal.libnetwork.model.api.common.CISRate
import com.valvara.internal.logger.FreeAgentLogger
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/** Deserialize {@link CISRate}, supporting null values as none */
internal class CISRateDeserializer : TypeAdapter<CISRate>(), FreeAgentLogger {
    override fun read(inStream: JsonReader?): CISRate? {
        return if (inStream == null) {
            null
        } else if (inStream.peek() == JsonToken.NULL) {
            inStream.nextNull()
            CISRate.NONE
        } else {
            try {
                val jsonValue = inStream.nextString()
                // The first constant whose jsonValue equals the string wins. No match gives null,
                // which is thrown so unknown strings share the catch path below.
                val result = CISRate.values().firstOrNull { it.jsonValue == jsonValue }
                result ?: throw IllegalArgumentException(jsonValue)
            } catch (exception: IllegalArgumentException) {
                error { "Unknown CISRate received - ${exception.message}" }
                // An unknown rate is logged and read as NONE instead of failing the whole parse.
                CISRate.NONE
            }
        }
    }

    override fun write(out: JsonWriter?, value: CISRate?) {
        if (out == null) {
            return
        }
        when (value) {
            null -> out.nullValue()
            CISRate.NONE -> out.writeNullValue()
            CISRate.GROSS, CISRate.STANDARD, CISRate.HIGHER -> out.value(value.jsonValue)
        }
    }

    /**
     * Gson's JsonWriter drops a field name and its null value when serializeNulls is off. So this
     * turns serializeNulls on for a single nullValue call and then turns it back off, and the
     * field still appears as null.
     */
    private fun JsonWriter.writeNullValue() {
        if (serializeNulls) {
            nullValue()
        } else {
            serializeNulls = true
            nullValue()
            serializeNulls = false
        }
    }
}
