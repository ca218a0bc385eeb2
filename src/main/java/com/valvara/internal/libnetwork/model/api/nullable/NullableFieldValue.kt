package com.valvara.internal.libnetwork.model.api.nullable

/**
 * The value is null only when T itself is nullable.
 */
data class NullableFieldValue<T>(val value: T)
