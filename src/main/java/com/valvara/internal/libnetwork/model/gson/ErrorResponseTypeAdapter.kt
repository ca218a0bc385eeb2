/*
 * Reduces an error body of any shape to a flat list of messages: each JSON string at any depth
 * becomes one ErrorMessage, and object keys are thrown away. Numbers, booleans and nulls add
 * nothing. read returns null when no string was found, and write emits nothing.
 */
package com.valvara.internal.libnetwork.model.gson

import com.valvara.internal.throwable.ErrorResponse
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Error responses come in multiple shapes.
 * This adapter makes sure that all kind of responses are supported.
 */
internal class ErrorResponseTypeAdapter : TypeAdapter<ErrorResponse>() {
  override fun read(inStream: JsonReader?): ErrorResponse? {
    return inStream?.let {
      val errorMessages = mutableListOf<ErrorResponse.ErrorMessage>()
      // collects every string found in nested objects and arrays
      readMessages(inStream, errorMessages)
      if (errorMessages.isNotEmpty()) {
        ErrorResponse(errorMessages)
      } else {
        null
      }
    }
  }

  /**
   * Recurses once per nesting level and appends in document order. For example,
   * {"errors":[{"message":"a"},"b"]} yields a then b.
   */
  private fun readMessages(inStream: JsonReader, outMessages: MutableCollection<ErrorResponse.ErrorMessage>) {
    when {
      inStream.peek() == JsonToken.STRING -> {
        outMessages.add(ErrorResponse.ErrorMessage(inStream.nextString()))
      }
      inStream.peek() == JsonToken.BEGIN_OBJECT -> {
        inStream.beginObject()
        while (inStream.peek() != JsonToken.END_OBJECT) {
          // The key is consumed and discarded so the next peek sees its value.
          inStream.nextName()
          readMessages(inStream, outMessages)
        }
        inStream.endObject()
      }
      inStream.peek() == JsonToken.BEGIN_ARRAY -> {
        inStream.beginArray()
        while (inStream.peek() != JsonToken.END_ARRAY) {
          readMessages(inStream, outMessages)
        }
        inStream.endArray()
      }
      else -> inStream.skipValue()
    }
  }

  /**
   * Nothing is written, so this adapter is only usable for reading.
   */
  override fun write(out: JsonWriter?, value: ErrorResponse?) {
    // no implementation
  }
}
