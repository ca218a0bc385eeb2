/*
 * Serializes EmailNetworkRequest as an object whose only key is the request type's emailTypeName.
 * That key wraps an inner object holding "email", serialized by the context. For example, a type
 * whose name is X gives {"X": {"email": ...}}.
 */
package com.valvara.internal.libnetwork.model.gson

import com.valvara.internal.libnetwork.model.api.network.request.EmailNetworkRequest
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type

/**
 * Custom serializer for {@link EmailNetworkRequest}<br>
 * Ensures the [EmailNetworkRequest.Type] is added dynamically
 */
internal class EmailNetworkRequestSerializer : JsonSerializer<EmailNetworkRequest> {
  override fun serialize(
    src: EmailNetworkRequest,
    typeOfSrc: Type,
    context: JsonSerializationContext
  ): JsonObject {
    return JsonObject().apply {
      add(src.type.emailTypeName, JsonObject().apply {
        add("email", context.serialize(src.email))
      })
    }
  }
}
