/*
 * FreeAgentException requiring a non-null message; the cause and the ErrorResponse body are
 * optional.
 */
package com.valvara.internal.throwable

class NullResponseException(
    message: String,
    cause: Throwable? = null,
    errorResponse: ErrorResponse? = null
) : FreeAgentException(message, cause, errorResponse)
