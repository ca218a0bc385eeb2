/*
 * Maps Recurrence constants to and from their jsonValue strings. Writing emits the constant's
 * jsonValue, or JSON null for a null constant. Reading turns JSON null into DOES_NOT_RECUR, a
 * matching string into its constant, and any other string into UNKNOWN after a debug log.
 */
package com.valvara.internal.libnetwork.model.gson

import com.valvara.internal.enums.Recurrence
import com.valvara.internal.logger.FreeAgentLogger
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

internal class RecurrenceTypeAdapter : TypeAdapter<Recurrence>(), FreeAgentLogger {

    override fun write(out: JsonWriter?, value: Recurrence?) {
        if (out == null) return
        if (value == null) {
            out.nullValue()
            return
        }
        // The value must be written even when the writer skips nulls
        if (!out.serializeNulls) {
            out.serializeNulls = true
            out.value(value.jsonValue)
            // Restoring the flag keeps null-skipping for the writer's other fields.
            out.serializeNulls = false
        } else {
            out.value(value.jsonValue)
        }
    }

    override fun read(`in`: JsonReader?): Recurrence {
        if (`in` == null || `in`.peek() == JsonToken.NULL) {
            // The null token is consumed so that the reader moves past it.
            `in`?.nextNull()
            return Recurrence.DOES_NOT_RECUR
        } else {
            return try {
                val json = `in`!!.nextString()
                val recurrence = Recurrence.values().find { it.jsonValue == json }
                    ?: throw IllegalArgumentException(json)
                recurrence
            } catch (e: IllegalArgumentException) {
                debug { "Unknown Recurrence received - ${e.message}" }
                Recurrence.UNKNOWN
            }
        }
    }
}
