/*
 * Writes a NullableAttachment for a request body: a present attachment is serialized through the
 * context as an Attachment, an empty wrapper becomes an object holding only a _destroy marker, and
 * a null source becomes JSON null.
 */
package com.valvara.internal.libnetwork.model.gson

import com.valvara.internal.libnetwork.model.api.nullable.NullableAttachment
import com.valvara.internal.model.common.Attachment
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class NullableAttachmentSerializer : JsonSerializer<NullableAttachment> {
    override fun serialize(
        src: NullableAttachment?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement = src?.let {
        val attachment = it.value
        if (attachment == null) {
            JsonObject().apply {
                addProperty("_destroy", "")
            }
        } else {
            // With a null context this yields null, which the elvis below turns into JsonNull.
            context?.serialize(attachment, object : TypeToken<Attachment>() {}.type)
        }
    } ?: JsonNull.INSTANCE
}
