/*
 * Concrete FreeAgentException requiring a message; the cause and the ErrorResponse body default to
 * null.
 */
package com.valvara.internal.throwable

class APIDisabledException(
    message: String,
    cause: Throwable? = null,
    errorResponse: ErrorResponse? = null
) : FreeAgentException(message, cause, errorResponse)
