/*
 * Builds the JSON object Gson writes for an Attachment. A deleted attachment becomes only a
 * _destroy marker. Otherwise the object holds the content type, description and file name, plus
 * Base64 content when a source is set. A null source gives an empty object.
 */
package com.valvara.internal.libnetwork.model.gson

import android.net.Uri
import com.valvara.internal.model.common.Attachment
import com.valvara.internal.util.AttachmentFileProcessor
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Type parameter adapter. Serializes
 * an instance of [Attachment]
 */
class AttachmentSerializer : JsonSerializer<Attachment>, KoinComponent {

    /**
     * Koin resolves both dependencies lazily on first access, so they must be registered before
     * serialization starts.
     */
    val encoder: Base64Encoder by inject()

    val imageResizer: AttachmentFileProcessor by inject()

    override fun serialize(src: Attachment?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        val json = JsonObject()

        if (src != null) with(json) {
            // A deleted attachment sends only the marker, so its content is never read or encoded.
            if (src.isDeleted) {
                addProperty("_destroy", "")
            } else {
                addProperty("content_type", src.contentType)

                src.contentSrc?.let {
                    val contentUri = Uri.parse(it)
                    // "data" is written even when no stream could be opened (as null)
                    addProperty("data", imageResizer.resizeAttachmentIfNeeded(contentUri, src.contentType)?.use {
                        encoder.encode(it)
                    })

                }

                addProperty("description", src.description)
                addProperty("file_name", src.fileName)
            }
        }

        return json
    }
}
