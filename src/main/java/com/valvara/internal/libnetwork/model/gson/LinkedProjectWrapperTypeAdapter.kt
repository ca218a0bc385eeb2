/*
 * Maps a linked-project field between JSON and LinkedProjectWrapper: a project is its URL string
 * and being unlinked is an explicit JSON null. Reading peeks the next token to choose the case,
 * and writing forces a null out even when the writer would drop nulls.
 */
package com.valvara.internal.libnetwork.model.gson

import com.valvara.internal.model.common.LinkedProjectWrapper
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class LinkedProjectWrapperTypeAdapter : TypeAdapter<LinkedProjectWrapper>() {
    override fun write(out: JsonWriter?, value: LinkedProjectWrapper?) {
        out?.let {
            when (value) {
                is LinkedProjectWrapper.Unlinked -> {
                    // By default, Gson skips nulls during serialization. Unlinked must still be written as an explicit null.
                    if (!out.serializeNulls) {
                        out.serializeNulls = true
                        out.nullValue()
                        // The flag is restored at once, so only this single value is written with
                        // nulls forced on.
                        out.serializeNulls = false
                    } else {
                        out.nullValue()
                    }
                }
                is LinkedProjectWrapper.Project -> out.value(value.url)
                else -> out.nullValue()
            }
        }
    }

    override fun read(inStream: JsonReader?): LinkedProjectWrapper? = inStream?.let {
        val rcpt: LinkedProjectWrapper
        val token = inStream.peek()

        if (token == JsonToken.NULL) {
            inStream.nextNull()
            rcpt = LinkedProjectWrapper.Unlinked
        } else {
            // Any non-null token is read with nextString, so a number comes back as its text and
            // an object or array throws.
            val url = inStream.nextString()
            rcpt = LinkedProjectWrapper.Project(url)
        }

        rcpt
    }
}
