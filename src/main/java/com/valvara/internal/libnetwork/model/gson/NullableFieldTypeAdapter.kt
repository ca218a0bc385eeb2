/*
 * Serializes a NullableFieldValue by writing its inner value as a JSON string or number; any other
 * inner value, including null, is written as an explicit JSON null.
 */
package com.valvara.internal.libnetwork.model.gson

import com.valvara.internal.libnetwork.model.api.nullable.NullableFieldValue
import com.valvara.internal.logger.FreeAgentLogger
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.math.BigDecimal

class NullableFieldTypeAdapter<T : Any> : TypeAdapter<NullableFieldValue<T>?>(), FreeAgentLogger {

    override fun write(out: JsonWriter?, nullableField: NullableFieldValue<T>?) {
        // A missing writer or a null wrapper emits nothing, so only a wrapper that is present
        // produces a value.
        if (out == null || nullableField == null) return
        val nullableValue = nullableField.value
        when (nullableValue) {
            is String -> out.value(nullableValue)
            is Int -> out.value(nullableValue)
            is BigDecimal -> out.value(nullableValue)
            else -> {
                // An explicit null must be written even when the writer skips nulls
                if (!out.serializeNulls) {
                    // Turning the flag back off afterwards keeps the writer's null-skipping for
                    // all other fields.
                    out.serializeNulls = true
                    out.nullValue()
                    out.serializeNulls = false
                } else {
                    out.nullValue()
                }
            }
        }
    }

    override fun read(`in`: JsonReader?): NullableFieldValue<T>? = null

}
