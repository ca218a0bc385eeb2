/*
 * FreeAgentException constructible with no arguments, since its message, cause and ErrorResponse
 * default to null.
 */
package com.valvara.internal.throwable

class ItemNotFoundException(
    message: String? = null,
    cause: Throwable? = null,
    errorResponse: ErrorResponse? = null
) : FreeAgentException(message, cause, errorResponse)
