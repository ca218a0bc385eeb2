/*
 * Wraps one value of type T, which may itself be nullable, covariantly.
 */
package com.valvara.internal.libnetwork.model.api.nullable

data class NullableFieldValue<out T>(val value: T)
